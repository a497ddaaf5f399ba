/*
 * Runs one MainActivity step picked by an action code, so callers can post UI work to run later.
 * Codes 1 and 4 both apply cutout insets, and code 2 sets the coachmark anchor when needed before
 * posting code 4. Code 5 and every unlisted code start a poster animation with a matching
 * MainActivityCallback.
 */
package app.ui2;

import android.widget.FrameLayout;

import com.welvibex.android.Application;
import com.welvibex.android.model.intro.IntroductionStep;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.PosterTransition;
import com.welvibex.androidapp.R;

public final class MainActivityTask implements Runnable {

    public final MainActivity activity;
    public final int action;

    public MainActivityTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.reloadTopPicks();
                return;
            case 1:
                this.activity.applyCutoutInsets();
                return;
            case 2:
                // After the optional coachmark, action 4 is posted so applyCutoutInsets() runs later, not
                // inline.
                if (activity.isCoachmarkStep(R.string.roku_coachmark)) {
                    activity.coachmarkHelper.setAnchor(activity.binding.floatingButton);
                }

                Application.instance.post(new MainActivityTask(activity, 4));

                return;
            case 3:
                activity.startIntroFlow(IntroductionStep.GET_NOTIFIED, IntroductionStep.HANG_ON, false, null);
                return;
            case 4:
                this.activity.applyCutoutInsets();
                return;
            case 5:
                PosterTransition posterView = (PosterTransition) this.activity.binding.posterTransition;
                MainActivityCallback secondCallback = new MainActivityCallback(activity, 5);
                // The flag and the listener are set before the animator starts, so the callback is
                // in place for the whole fade.
                posterView.hidden = false;
                posterView.secondListener = secondCallback;
                posterView.fadeAnimator.start();
                return;
            default:
                // Any code not listed above, 6 included, takes this reveal path.
                PosterTransition posterView2 = (PosterTransition) this.activity.binding.posterTransition;
                MainActivityCallback thirdCallback = new MainActivityCallback(activity, 6);
                posterView2.stopped = false;
                posterView2.thirdListener = thirdCallback;
                posterView2.revealAnimator.start();
                return;
        }
    }

}
