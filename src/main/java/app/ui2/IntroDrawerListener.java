/*
 * Waits for the app drawer to close once, then starts the signup intro flow from the drawer.
 */
package app.ui2;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welvibex.android.model.intro.IntroductionStep;

public final class IntroDrawerListener implements DrawerLayout.DrawerListener {

    public final UserMenuClickListener owner;

    public IntroDrawerListener(UserMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {}

    @Override
    public void onDrawerOpened(View drawerView) {}

    @Override
    public void onDrawerClosed(View drawerView) {
        ((DrawerLayout) owner.activity.binding.drawerLayout).removeDrawerListener(this);
        // The listener has already removed itself, so only the first close after it was registered
        // starts the flow, with SIGNUP_EMAIL, DRAWER, false and the label "App Drawer".
        owner.activity.startIntroFlow(IntroductionStep.SIGNUP_EMAIL, IntroductionStep.DRAWER, false, "App Drawer");
    }

    @Override
    public void onDrawerStateChanged(int newState) {}
}
