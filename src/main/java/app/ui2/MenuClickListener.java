/*
 * Handles a settings tap in the user menu: it records an analytics event, then closes the end
 * drawer locked shut. A DrawerNavigationListener is added before the close starts, so it is
 * registered when the close events fire.
 */
package app.ui2;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ads2.AnalyticsTracker;
import com.welvibex.android.view.MainActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.sendGaEvent("App Bar", null, "User Menu", "Settings Clicked", 0);
        BaseActivity baseActivity = this.activity;
        ((DrawerLayout) baseActivity.binding.drawerLayout).addDrawerListener(new DrawerNavigationListener(this));
        ((DrawerLayout) baseActivity.binding.drawerLayout).setDrawerLockMode(1);
        ((DrawerLayout) baseActivity.binding.drawerLayout).closeDrawer(GravityCompat.END);
    }
}
