/*
 * Runs one of two coach-mark steps for an AppManagerFragment, chosen by the kind given at
 * construction. LayoutChangeListener creates kind 0 after a layout change while the app-overflow
 * coach-mark step is current, handing it to Application.instance.post instead of running it
 * inline.
 */
package app.appmanager;

import android.view.View;

import com.bumptech.glide.e_2;

import app.ads2.AnalyticsTracker;

// kind 0 places the coach mark on its anchor, any other kind shows it
public final class CoachMarkRunnable implements Runnable {
    public CoachMarkRunnable(AppManagerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final int kind;
    public final AppManagerFragment fragment;

    public final void run() {
        switch (kind) {
            case 0: {
                AppManagerFragment appManagerFragment = this.fragment;
                int i = appManagerFragment.NO_STATE;
                e_2.p(appManagerFragment, "this$0");
                // Nothing happens once the fragment is no longer attached and active, because a
                // posted runnable may run after the fragment has gone.
                if (appManagerFragment.isAttachedAndActive()) {
                    if (appManagerFragment.coachMarkAnchorView != null) {
                        View findViewById = appManagerFragment.coachMarkAnchorView;
                        // A hidden anchor releases the coach mark rather than pointing it at a
                        // view the user cannot see.
                        if (findViewById.isShown()) {
                            appManagerFragment.getMainActivity().getCoachmarkHelper().setAnchor(findViewById);
                        } else {
                            appManagerFragment.getMainActivity().releaseCoachmark();
                        }
                    } else if (appManagerFragment.coachMarkLayoutListener != null) {
                        // A null anchor is logged only while coachMarkLayoutListener is set;
                        // otherwise it is ignored silently.
                        AnalyticsTracker.logMessage("Coach mark anchor view is unexpectedly null");
                    }
                }
                break;
            }
            default: {
                AppManagerFragment f = this.fragment;
                int i2 = f.NO_STATE;
                e_2.p(f, "this$0");
                // Every kind other than 0 lands here.
                f.showCoachMark();
                break;
            }
        }
    }
}
