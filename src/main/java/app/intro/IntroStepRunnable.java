/*
 * Wraps an intro-step navigation choice in a Runnable so it happens when run() executes. Both
 * modes do nothing unless the activity's resumed flag is true at that moment, so a run that comes
 * while the activity is not resumed is dropped rather than acted on. Mode 0 goes back for
 * SAVE_FAVORITES and HANG_ON and calls skipIntro for any other step. Other modes call o5_2.h with
 * GET_NOTIFIED and DRAWER when the step is DRAWER, and go back from every other step.
 */
package app.intro;

import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.model.intro.IntroductionStep;
import com.welvibex.android.view.MainActivity;

public final class IntroStepRunnable implements Runnable {
    public final int mode;
    public final IntroductionStep step;
    public final MainActivity activity;

    public IntroStepRunnable(IntroductionStep introductionStep, MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.step = introductionStep;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        IntroductionStep introductionStep = this.step;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                if (mainActivity.resumed) {
                    switch (introductionStep) {
                        case SAVE_FAVORITES:
                        case HANG_ON:
                            // Back goes through the OnBackPressedDispatcher, so registered back
                            // callbacks get it before the activity's default handling.
                            mainActivity.getOnBackPressedDispatcher().onBackPressed();
                            return;
                        default:
                            mainActivity.skipIntro();
                            return;
                    }
                } else {
                    return;
                }
            default:
                if (mainActivity.resumed) {
                    if (IntroductionStep.DRAWER == introductionStep) {
                        o5_2 introController = mainActivity.getIntroductionFlow();
                        o5_2.h(mainActivity, IntroductionStep.GET_NOTIFIED, true, IntroductionStep.DRAWER, null);
                        return;
                    } else {
                        mainActivity.getOnBackPressedDispatcher().onBackPressed();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
