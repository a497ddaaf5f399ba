/*
 * Handles the policy entry of the user menu. It logs the press with a label from a string
 * resource, attaches a PrivacyDrawerListener, locks the drawer closed and closes the end-side
 * drawer.
 */
package app.ui2;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import app.ads2.AnalyticsTracker;

public final class PolicyMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PolicyMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Follows the same order as the Help entry: the listener is attached before closeDrawer so
        // that it observes this close.
        final MainActivity act = activity;
        AnalyticsTracker.sendGaEvent("App Bar", null,
                "User Menu", act.getString(R.string.act_policy_pressed), 0);
        ((DrawerLayout) act.binding.drawerLayout).addDrawerListener(new PrivacyDrawerListener(this));
        ((DrawerLayout) act.binding.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((DrawerLayout) act.binding.drawerLayout).closeDrawer(Gravity.END);
    }
}
