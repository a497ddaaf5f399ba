/*
 * Handles a user menu click by logging an analytics event, then registering an
 * IntroDrawerListener, locking the drawer closed and closing the end drawer.
 */
package app.ui2;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welvibex.android.view.MainActivity;

import app.ads2.AnalyticsTracker;

public final class UserMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public UserMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.sendGaEvent("App Bar", null, "User Menu",
                "Email Signup Clicked", 0);

        MainActivity activity = this.activity;
        DrawerLayout drawerLayout = (DrawerLayout) activity.binding.drawerLayout;
        // The listener is added before closeDrawer so that it receives the close this click
        // triggers.
        drawerLayout.addDrawerListener(new IntroDrawerListener(this));
        // Locking the drawer closed stops the user from swiping it open again while this flow
        // runs.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((DrawerLayout) activity.binding.drawerLayout)
                .closeDrawer(Gravity.END);
    }
}
