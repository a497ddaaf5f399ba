/*
 * Handles the system back press for MainActivity in one of two modes fixed at construction. Mode 0
 * closes the drawer at the given edge if it is open. Mode 1 restores the saved status bar colour
 * unless getBackStackFragment(0) is a MainTabsFragment, then closes the web view and posts a
 * BackEvent on the default EventBus. Any other mode does nothing.
 */
package app.ui2;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welvibex.android.view.MainActivity;
import org.greenrobot.eventbus.EventBus;
import app.events.BackEvent;

public final class NavBackCallback extends OnBackPressedCallback {
    public final int mode;
    public final MainActivity activity;
    public NavBackCallback(MainActivity mainActivity, boolean z, int i) {
        // The flag is passed to the base callback as its enabled state; while enabled, every mode
        // consumes the press, including mode 0 with the drawer already closed.
        super(z);
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        MainActivity mainActivity;
        switch (mode) {
            case 0:
                mainActivity = this.activity;
                if (((DrawerLayout) mainActivity.binding.drawerLayout).isDrawerOpen(8388613)) {
                    ((DrawerLayout) mainActivity.binding.drawerLayout).closeDrawer(8388613);
                }
                return;
            case 1:
                mainActivity = this.activity;
                if (!(mainActivity.getBackStackFragment(0) instanceof MainTabsFragment)) {
                    mainActivity.getWindow().setStatusBarColor(mainActivity.statusBarColor);
                }
                mainActivity.closeWebView();
                EventBus.getDefault().post(new BackEvent());
                return;
            default:
                return;
        }
    }
}
