/*
 * Runs a delayed intro step for NorsaBexFragment using the MainActivity captured at creation. Mode
 * 0 reloads after login with false. Any other mode, when the host is resumed, sets state 6 and
 * starts the intro flow at GET_NOTIFIED with HANG_ON and true.
 */
package app.intro;

import com.bumptech.glide.e_2;
import com.welvibex.android.model.intro.IntroductionStep;
import com.welvibex.android.view.MainActivity;

public final class IntroDelayedRunnable implements Runnable {
    public final int mode;
    public final NorsaBexFragment owner;
    public final MainActivity activity;

    public IntroDelayedRunnable(NorsaBexFragment norsaBexFragment, MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.owner = norsaBexFragment;
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        NorsaBexFragment norsaBexFragment = this.owner;
        switch(mode) {
            case 0: {
                int state = NorsaBexFragment.INITIAL_STATE;
                e_2.p(norsaBexFragment, "this$0");
                e_2.p(mainActivity, "$hostActivity");
                // Only attachment is checked here; unlike the other mode, the host does not need
                // to be resumed.
                if(norsaBexFragment.isAttachedAndActive()) {
                    mainActivity.reloadAfterLogin(false);
                }
                return;
            }
            default: {
                int state2 = NorsaBexFragment.INITIAL_STATE;
                e_2.p(norsaBexFragment, "this$0");
                e_2.p(mainActivity, "$activity");
                // If the host is not resumed at run time, the step is dropped and not retried
                // here. State 6 is set before the flow starts.
                if(norsaBexFragment.isAttachedAndActive() && norsaBexFragment.getMainActivity().resumed) {
                    norsaBexFragment.setState(6);
                    mainActivity.startIntroFlow(IntroductionStep.GET_NOTIFIED, IntroductionStep.HANG_ON, true, null);
                }
                return;
            }
        }
    }
}
