/*
 * Cast's expanded controller screen, with an extra action bar menu whose media route item becomes
 * the Cast button.
 */
package com.welvibex.android.view.source

import android.view.Menu
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.welvibex.androidapp.R

class ExpandedControlsActivity : ExpandedControllerActivity() {
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.embedded_actionbar, menu)
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        // Returning true lets the menu be shown.
        return true
    }
}
