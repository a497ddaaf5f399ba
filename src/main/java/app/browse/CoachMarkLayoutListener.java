/*
 * Watches layout changes of a browse view and, while the coach-mark walkthrough is on its
 * browse-movie or browse-show step, posts a task built from the coach mark helper and the anchor
 * view through Application.instance. The owning fragment, host activity, helper and anchor are
 * captured at construction and reused on every layout pass. The fragment must be attached and
 * active and the activity must have a coach mark helper, otherwise nothing is posted.
 */
package app.browse;

import android.view.View;

import app.coachmark.CoachMark;
import app.ui2.BaseAdFragment;
import app.ui2.FragmentHostActivity;

import com.welvibex.android.Application;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

public final class CoachMarkLayoutListener implements View.OnLayoutChangeListener {

    public final BrowseFragment2 owner;
    public final MainActivity mainActivity;
    public final CoachMark coachMarkHelper;
    public final View anchorView;

    public CoachMarkLayoutListener(BrowseFragment2 owner, MainActivity mainActivity, CoachMark coachMarkHelper, View anchorView) {
        this.owner = owner;
        this.mainActivity = mainActivity;
        this.coachMarkHelper = coachMarkHelper;
        this.anchorView = anchorView;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        BaseAdFragment fragment = owner;
        com.bumptech.glide.e_2.p(fragment, "this$0");
        FragmentHostActivity activity = mainActivity;
        com.bumptech.glide.e_2.p(activity, "$mainActivity");
        CoachMark coachMark = coachMarkHelper;
        com.bumptech.glide.e_2.p(coachMark, "$coachMarkHelper");
        com.bumptech.glide.e_2.p(v, "<anonymous parameter 0>");
        // The checks run on every layout change, so a task is posted again on each pass for as
        // long as the step stays current.
        if (fragment.isAttachedAndActive() && activity.hasCoachmarkHelper() && (activity.isCoachmarkStep(R.string.coachMark_browse_movie) || activity.isCoachmarkStep(R.string.coachMark_browse_show))) {
            Application.instance.post(new com.google.android.exoplayer2.video.c_2(23, coachMark, anchorView));
        }
    }
}
