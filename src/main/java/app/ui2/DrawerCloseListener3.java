/*
 * One-shot drawer listener, registered by HelpMenuClickListener, that opens the support page in a
 * custom tab once the drawer has finished closing.
 */
package app.ui2;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ads2.CustomTabsHelper;

public final class DrawerCloseListener3 implements DrawerLayout.DrawerListener {
    public final HelpMenuClickListener owner;

    public DrawerCloseListener3(HelpMenuClickListener owner) {
        this.owner = owner;
    }
    @Override
    public final void onDrawerClosed(View drawerView) {
        ((DrawerLayout) owner.activity.binding.drawerLayout).removeDrawerListener(this);
        CustomTabsHelper.openUrl(owner.activity, "https://support-portal.example/support/home");
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        // No action.
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        // No action.
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        // No action.
    }
}
