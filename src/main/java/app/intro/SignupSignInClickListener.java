/*
 * Handles the sign-up and sign-in buttons of NorsaBexFragment through the captured MainActivity,
 * with mode 0 for sign-up and any other mode for sign-in. Both buttons share state 4 as a guard,
 * so after one accepted tap neither button acts until the state changes elsewhere. Each path
 * records in newUser which path was taken before it starts the intro flow.
 */
package app.intro;

import android.view.View;

import com.bumptech.glide.e_2;
import com.welvibex.android.model.intro.IntroductionStep;
import com.welvibex.android.view.MainActivity;

public final class SignupSignInClickListener implements View.OnClickListener {
    public final int mode;
    public final NorsaBexFragment owner;
    public final MainActivity activity;

    public SignupSignInClickListener(NorsaBexFragment norsaBexFragment, MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.owner = norsaBexFragment;
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        NorsaBexFragment norsaBexFragment = this.owner;
        switch (mode) {
            case 0: {
                int state = NorsaBexFragment.INITIAL_STATE;
                e_2.p(norsaBexFragment, "this$0");
                e_2.p(mainActivity, "$activity");
                if (norsaBexFragment.isAttachedAndActive() && norsaBexFragment.state != 4) {
                    norsaBexFragment.setState(4);
                    norsaBexFragment.newUser = true;
                    // Sign-up passes false and the fragment's originAnalytics; sign-in passes
                    // false and null.
                    mainActivity.startIntroFlow(IntroductionStep.SIGNUP_EMAIL, IntroductionStep.HANG_ON, false, norsaBexFragment.originAnalytics);
                }
                return;
            }
            default: {
                int state2 = NorsaBexFragment.INITIAL_STATE;
                e_2.p(norsaBexFragment, "this$0");
                e_2.p(mainActivity, "$activity");
                if (norsaBexFragment.isAttachedAndActive() && norsaBexFragment.state != 4) {
                    norsaBexFragment.setState(4);
                    norsaBexFragment.newUser = false;
                    ReferenceKind referenceKind = ReferenceKind.REF_TIMEOUT;
                    ReferenceKind referenceKind2 = norsaBexFragment.reference;
                    // A null reference ends in an exception after state 4 and newUser have already
                    // been set, so no flow starts.
                    if (referenceKind2 == null) {
                        e_2.W("reference");
                        throw null;
                    } else if (referenceKind == referenceKind2) {
                        mainActivity.startIntroFlow(IntroductionStep.SIGN_IN, IntroductionStep.TIMEOUT_HANG_ON, false, null);
                    } else {
                        mainActivity.startIntroFlow(IntroductionStep.SIGN_IN, IntroductionStep.HANG_ON, false, null);
                    }
                }
                return;
            }
        }
    }
}
