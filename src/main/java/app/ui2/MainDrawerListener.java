/*
 * Ties the drawer lock mode and the activity's backCallbackFirst to whether the drawer is open.
 * Opening unlocks the drawer and enables and registers the callback. Closing locks the drawer
 * closed and disables and removes it.
 */
package app.ui2;

import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welvibex.android.view.MainActivity;

public final class MainDrawerListener implements DrawerLayout.DrawerListener {

    public final MainActivity activity;

    public MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        MainActivity activity = this.activity;
        ((DrawerLayout) activity.binding.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        OnBackPressedCallback callback = activity.backCallbackFirst;
        callback.setEnabled(true);
        // The dispatcher runs the most recently added enabled callback first, so while the drawer
        // is open this callback takes Back before earlier ones.
        activity.getOnBackPressedDispatcher().addCallback(callback);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open; it can then be
        // opened only from code.
        MainActivity activity = this.activity;
        ((DrawerLayout) activity.binding.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        OnBackPressedCallback callback = activity.backCallbackFirst;
        // Disabling and removing the callback stops a closed drawer from consuming Back, and the
        // next open can add it again.
        callback.setEnabled(false);
        callback.remove();

    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

}
