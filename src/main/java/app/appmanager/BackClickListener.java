/*
 * Click handler that triggers the host activity's back navigation from an AppInfoFragment. Both
 * switch branches act the same way: the back press goes to the OnBackPressedDispatcher only while
 * the fragment is attached and active. Otherwise the click does nothing.
 */
package app.appmanager;

import android.view.View;

import app.ui2.BaseAdFragment;

public final class BackClickListener implements View.OnClickListener {
    public final AppInfoFragment screen;
    /**
     * Picks the switch branch in onClick; any value other than 0 takes the default branch.
     */
    public final int mode;

    public BackClickListener(final AppInfoFragment screen, final int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        int mode = this.mode;
        BaseAdFragment fragment = this.screen;
        int sourceNone = AppInfoFragment.SOURCE_NONE;
        switch (mode) {
            case 0:
                if (fragment.isAttachedAndActive()) {
                    fragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
                return;
            default:
                if (fragment.isAttachedAndActive()) {
                    fragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
                return;
        }
    }
}
