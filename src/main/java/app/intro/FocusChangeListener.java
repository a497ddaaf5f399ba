/*
 * Runs a check on a sign-in field when that field loses focus, using the same c_2.w or c_2.x call,
 * with the same layout, that EditorActionListener mode 0 runs on submit. Both modes read
 * SignInFragment.binding again on each event, and only do so while the fragment is attached and
 * active.
 */
package app.intro;

import android.view.View;

import app.binding.ScreenBinding;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.google.android.material.textfield.TextInputLayout;
import com.welvibex.android.utils.RobotoEditTextView;

/**
 * Validates a sign-in field when it loses focus: mode 0 checks the subtitle field with c_2.w, and
 * any other mode checks the container field with c_2.x.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int mode;
    public final SignInFragment owner;

    public FocusChangeListener(SignInFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        SignInFragment signInFragment = this.owner;
        switch (mode) {
            case 0:
                int initialState = SignInFragment.INITIAL_STATE;
                e_2.p(signInFragment, "this$0");
                // Gaining focus never triggers anything; only focus loss does, and only while the
                // fragment is attached and active.
                if (signInFragment.isAttachedAndActive() && !hasFocus) {
                    ScreenBinding screenBinding = signInFragment.binding;
                    e_2.m(screenBinding);
                    // An empty field is skipped, so moving focus through a blank form runs no
                    // check; the submit path still checks it.
                    if (((RobotoEditTextView) screenBinding.subtitle).length() > 0) {
                        ScreenBinding screenBinding2 = signInFragment.binding;
                        e_2.m(screenBinding2);
                        RobotoEditTextView robotoEditTextView = (RobotoEditTextView) screenBinding2.subtitle;
                        ScreenBinding screenBinding3 = signInFragment.binding;
                        e_2.m(screenBinding3);
                        // The result of c_2.w is discarded here; nothing on this path depends on
                        // it.
                        c_2.w(robotoEditTextView, (TextInputLayout) screenBinding3.caption);
                        return;
                    }
                    return;
                }
                return;
            default:
                int initialState2 = SignInFragment.INITIAL_STATE;
                e_2.p(signInFragment, "this$0");
                if (signInFragment.isAttachedAndActive() && !hasFocus) {
                    ScreenBinding screenBinding4 = signInFragment.binding;
                    e_2.m(screenBinding4);
                    // The same emptiness guard applies to the second field, so c_2.x is only
                    // called once some text has been entered.
                    if (((RobotoEditTextView) screenBinding4.container).length() > 0) {
                        ScreenBinding screenBinding5 = signInFragment.binding;
                        e_2.m(screenBinding5);
                        RobotoEditTextView robotoEditTextView2 = (RobotoEditTextView) screenBinding5.container;
                        ScreenBinding screenBinding6 = signInFragment.binding;
                        e_2.m(screenBinding6);
                        c_2.x(robotoEditTextView2, (TextInputLayout) screenBinding6.group);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
