/*
 * Handles the two buttons of GetStartedFragment by sending the captured MainActivity's intro flow
 * to a new step, with GET_STARTED, false and null as the other arguments. Mode 0 goes to SIGN_IN
 * and any other mode goes to ADD_FAVORITES.
 */
package app.intro;

import android.view.View;

import com.bumptech.glide.e_2;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.model.intro.IntroductionStep;
import com.welvibex.android.view.MainActivity;

public final class IntroStepClickListener implements View.OnClickListener {
    public final int mode;
    public final GetStartedFragment owner;
    public final MainActivity activity;

    public IntroStepClickListener(GetStartedFragment getStartedFragment, MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.owner = getStartedFragment;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        GetStartedFragment getStartedFragment = this.owner;
        switch (mode) {
            case 0: {
                e_2.p(getStartedFragment, "this$0");
                e_2.p(mainActivity, "$activity");
                // There is no state guard here, only the attachment check, so each tap that lands
                // while the fragment is active makes its own call to the intro flow.
                if (getStartedFragment.isAttachedAndActive()) {
                    // The flow is taken from the activity captured at construction, not from
                    // getMainActivity() as in the other intro listeners.
                    o5_2 introFlow = mainActivity.getIntroductionFlow();
                    IntroductionStep introductionStep = IntroductionStep.SIGN_IN;
                    introFlow.h(mainActivity, introductionStep, false, IntroductionStep.GET_STARTED, null);
                }
                return;
            }
            default: {
                e_2.p(getStartedFragment, "this$0");
                e_2.p(mainActivity, "$activity");
                if (getStartedFragment.isAttachedAndActive()) {
                    o5_2 introFlow = mainActivity.getIntroductionFlow();
                    IntroductionStep introductionStep2 = IntroductionStep.ADD_FAVORITES;
                    introFlow.h(mainActivity, introductionStep2, false, IntroductionStep.GET_STARTED, null);
                }
                return;
            }
        }
    }
}
