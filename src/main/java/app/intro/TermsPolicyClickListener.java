/*
 * Handles the terms and privacy links of SignupEmailFragment: mode 0 opens the terms screen, and
 * any other mode opens the privacy page in a custom tab. Both first send an analytics event with
 * the category "Introduction flow", an action and label taken from string resources, and a value
 * of 1.
 */
package app.intro;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads2.AnalyticsTracker;
import app.ads2.CustomTabsHelper;
import com.bumptech.glide.e_2;
import com.welvibex.android.view.ViewTermsDialogActivity;
import com.welvibex.androidapp.R;

public final class TermsPolicyClickListener implements View.OnClickListener {
    public final int mode;
    public final SignupEmailFragment owner;
    public TermsPolicyClickListener(SignupEmailFragment signupEmailFragment, int mode) {
        this.mode = mode;
        this.owner = signupEmailFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int mode = this.mode;
        SignupEmailFragment signupEmailFragment = this.owner;
        switch(mode) {
            case 0: {
                int stateIdle = SignupEmailFragment.STATE_IDLE;
                e_2.p(signupEmailFragment, "this$0");
                // State ERROR blocks double taps. The first click sets it, and both buttons stay
                // ignored until the state is changed elsewhere.
                if(signupEmailFragment.isAttachedAndActive() && signupEmailFragment.state != SignupEmailFragment.State.ERROR) {
                    // The state is set before the event and the launch, so any further tap already
                    // sees ERROR by the time the new screen opens.
                    signupEmailFragment.setState(SignupEmailFragment.State.ERROR);
                    AnalyticsTracker.sendGaEvent("Introduction flow", null, signupEmailFragment.getString(R.string.act_signup_email), signupEmailFragment.getString(R.string.act_terms_pressed), 1);
                    FragmentActivity activity = signupEmailFragment.getActivity();
                    // The terms screen is a separate activity, started through an explicit Intent
                    // whose context is the fragment's host activity.
                    signupEmailFragment.startActivity(new Intent(activity, ViewTermsDialogActivity.class));
                }
                return;
            }
            default: {
                int stateIdle2 = SignupEmailFragment.STATE_IDLE;
                e_2.p(signupEmailFragment, "this$0");
                if(signupEmailFragment.isAttachedAndActive() && signupEmailFragment.state != SignupEmailFragment.State.ERROR) {
                    signupEmailFragment.setState(SignupEmailFragment.State.ERROR);
                    AnalyticsTracker.sendGaEvent("Introduction flow", null, signupEmailFragment.getString(R.string.act_signup_email), signupEmailFragment.getString(R.string.act_policy_pressed), 1);
                    // The privacy page is opened with the host MainActivity rather than with the
                    // fragment.
                    CustomTabsHelper.openUrl(signupEmailFragment.getMainActivity(), "https://www.streamguide.example/privacy");
                }
                return;
            }
        }
    }
}
