/*
 * Handles the buttons of SignInFragment, with mode selecting the action: 0 starts login through
 * the host activity, 1 opens a password reset dialog, 2 shows the terms screen, and any other
 * value opens the privacy page. Every mode except 1 acts only when the fragment is attached and
 * active and its state differs from the value that mode sets: 3 for login and 4 for the terms and
 * privacy links. Each accepted tap sends an analytics event before it starts its action.
 */
package app.intro;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads2.AnalyticsTracker;
import app.ads2.CustomTabsHelper;
import app.ads2.InstanceIdHolder;
import app.binding.ScreenBinding;
import kotlinx.coroutines.Job;
import app.ui2.InfoDialog;
import com.bumptech.glide.e_2;
import com.welvibex.android.utils.RobotoEditTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.ViewTermsDialogActivity;
import com.welvibex.androidapp.R;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;
    public final SignInFragment owner;
    public LoginClickListener(SignInFragment signInFragment, int mode) {
        this.mode = mode;
        this.owner = signInFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int mode = this.mode;
        SignInFragment signInFragment = this.owner;
        switch(mode) {
            case 0: {
                int initialState = SignInFragment.INITIAL_STATE;
                e_2.p(signInFragment, "this$0");
                if(signInFragment.isAttachedAndActive() && signInFragment.state != 3) {
                    // Login and the links use separate guard values, so a pending login (state 3)
                    // does not block the links. Tapping a link moves state to 4, after which the
                    // login button is accepted again.
                    signInFragment.setState(3);
                    AnalyticsTracker.sendGaEvent("Not Logged In Alert", null, "Login With Facebook Pressed", "", 0);
                    // The fragment's callback field is passed along with the login request.
                    signInFragment.getMainActivity().loginWithFacebook(signInFragment.callback);
                }
                return;
            }
            case 1: {
                int initialState2 = SignInFragment.INITIAL_STATE;
                e_2.p(signInFragment, "this$0");
                if(signInFragment.isAttachedAndActive()) {
                    MainActivity mainActivity = signInFragment.getMainActivity();
                    e_2.o(mainActivity, "hostActivity");
                    Job passwordResetJob = signInFragment.passwordResetJob;
                    // Only open the reset dialog when no reset request is running
                    if(passwordResetJob == null || !passwordResetJob.isActive()) {
                        AnalyticsTracker.sendGaEvent("Not Logged In Alert", null, "Forgot Password Button Pressed", "", 0);
                        ScreenBinding screenBinding = signInFragment.binding;
                        e_2.m(screenBinding);
                        // The dialog starts with the text currently in the form's subtitle field
                        // and reports through an AuthResultCallback in mode 2.
                        InfoDialog dialog = new InfoDialog(mainActivity, String.valueOf(((RobotoEditTextView)screenBinding.subtitle).getText()), new AuthResultCallback(signInFragment, 2));
                        // The dialog is registered with the fragment before show(), so the
                        // registration is in place from the moment the dialog appears.
                        InstanceIdHolder.instance.registerDialog(dialog, signInFragment, null);
                        dialog.show();
                    }
                }
                return;
            }
            case 2: {
                int initialState3 = SignInFragment.INITIAL_STATE;
                e_2.p(signInFragment, "this$0");
                if(signInFragment.isAttachedAndActive() && signInFragment.state != 4) {
                    signInFragment.setState(4);
                    AnalyticsTracker.sendGaEvent("Introduction flow", null, signInFragment.getString(R.string.act_sign_in), signInFragment.getString(R.string.act_terms_pressed), 1);
                    FragmentActivity activity = signInFragment.getActivity();
                    // The terms screen is a separate activity, started through an explicit Intent
                    // whose context is the fragment's host activity.
                    signInFragment.startActivity(new Intent(activity, ViewTermsDialogActivity.class));
                }
                return;
            }
            default: {
                int initialState4 = SignInFragment.INITIAL_STATE;
                e_2.p(signInFragment, "this$0");
                if(signInFragment.isAttachedAndActive() && signInFragment.state != 4) {
                    signInFragment.setState(4);
                    AnalyticsTracker.sendGaEvent("Introduction flow", null, signInFragment.getString(R.string.act_sign_in), signInFragment.getString(R.string.act_policy_pressed), 1);
                    CustomTabsHelper.openUrl(signInFragment.getMainActivity(), "https://www.streamguide.example/privacy");
                }
            }
        }
    }
}
