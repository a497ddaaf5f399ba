/*
 * Waits for the drawer to close, then opens a fixed privacy page through CustomTabsHelper on the
 * host listener's activity; the other drawer callbacks do nothing.
 */
package app.ui2;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ads2.CustomTabsHelper;

public final class PrivacyDrawerListener implements DrawerLayout.DrawerListener {
    public final PolicyMenuClickListener host;

    public PrivacyDrawerListener(PolicyMenuClickListener policyMenuClickListener) {
        host = policyMenuClickListener;
    }

    @Override
    public final void onDrawerClosed(View view) {
        PolicyMenuClickListener policyMenuClickListener = host;
        ((DrawerLayout) policyMenuClickListener.activity.binding.drawerLayout).removeDrawerListener(this);
        CustomTabsHelper.openUrl(policyMenuClickListener.activity, "https://www.streamguide.example/privacy");
    }

    @Override
    public final void onDrawerOpened(View view) {
    }

    @Override
    public final void onDrawerSlide(View view, float f) {
    }

    @Override
    public final void onDrawerStateChanged(int i) {
    }
}
