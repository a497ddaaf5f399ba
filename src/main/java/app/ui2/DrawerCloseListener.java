/*
 * Waits for the activity's drawer to finish closing, then removes itself from the DrawerLayout and
 * starts Facebook login with the activity's callback. Slide, open and state-change events are
 * ignored.
 */
package app.ui2;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welvibex.android.view.MainActivity;

public final class DrawerCloseListener implements DrawerLayout.DrawerListener {

    public final UserMenuSignupListener host;

    public DrawerCloseListener(UserMenuSignupListener host) {
        this.host = host;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Remove this listener once the drawer has closed
        final UserMenuSignupListener host = this.host;
        final MainActivity target = host.activity;
        ((DrawerLayout) target.binding.drawerLayout)
                .removeDrawerListener(this);

        // Login begins only after the drawer has fully closed. The activity is reached through the
        // host listener.
        target.loginWithFacebook(target.facebookLoginCallback);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
