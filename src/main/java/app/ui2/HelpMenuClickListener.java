/*
 * Handles the Help entry of the user menu. It logs the tap, then closes the end-side drawer with a
 * listener attached that opens the support page once the close finishes.
 */
package app.ui2;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welvibex.android.view.MainActivity;

import app.ads2.AnalyticsTracker;

public final class HelpMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HelpMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.sendGaEvent("App Bar", null,
                "User Menu", "Help Clicked", 0);
        final MainActivity act = activity;
        ((DrawerLayout) act.binding.drawerLayout).addDrawerListener(new DrawerCloseListener3(this));
        ((DrawerLayout) act.binding.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((DrawerLayout) act.binding.drawerLayout).closeDrawer(Gravity.END);
    }
}
