/*
 * Reacts when one of two text fields of SignupEmailFragment loses focus, with mode choosing the
 * field. Mode 0 watches the field held in binding.description and pairs it with the layout in
 * panelContentUnavail. Any other mode watches sourceInfoIcon with sourcesPanels. The field and its
 * TextInputLayout are passed on, to c_2.w in mode 0 and c_2.x otherwise, only when the fragment is
 * attached and active, focus was lost and the field holds at least one character.
 */
package app.intro;

import android.view.View;

import app.binding.PanelSectionBinding;
import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.google.android.material.textfield.TextInputLayout;
import com.welvibex.android.utils.RobotoEditTextView;

public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final SignupEmailFragment owner;
    public FieldFocusListener(SignupEmailFragment signupEmailFragment, int mode) {
        this.mode = mode;
        this.owner = signupEmailFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        SignupEmailFragment signupEmailFragment = this.owner;
        switch(mode) {
            case 0: {
                int state = SignupEmailFragment.STATE_IDLE;
                e_2.p(signupEmailFragment, "this$0");
                // Gaining focus does nothing, so the call happens only when the user moves away
                // from the field.
                if(signupEmailFragment.isAttachedAndActive() && !hasFocus) {
                    PanelSectionBinding panelSectionBinding = signupEmailFragment.binding;
                    e_2.m(panelSectionBinding);
                    // An empty field is skipped, so leaving a field untouched passes nothing on.
                    if(((RobotoEditTextView) panelSectionBinding.description).length() > 0) {
                        PanelSectionBinding panelSectionBinding1 = signupEmailFragment.binding;
                        e_2.m(panelSectionBinding1);
                        RobotoEditTextView robotoEditTextView = (RobotoEditTextView)panelSectionBinding1.description;
                        PanelSectionBinding panelSectionBinding2 = signupEmailFragment.binding;
                        e_2.m(panelSectionBinding2);
                        c_2.w(robotoEditTextView, (TextInputLayout)panelSectionBinding2.panelContentUnavail);
                    }
                }
                return;
            }
            default: {
                int state2 = SignupEmailFragment.STATE_IDLE;
                e_2.p(signupEmailFragment, "this$0");
                if(signupEmailFragment.isAttachedAndActive() && !hasFocus) {
                    PanelSectionBinding panelSectionBinding3 = signupEmailFragment.binding;
                    e_2.m(panelSectionBinding3);
                    // This mode follows the same rules as the first; only the field, its layout
                    // and the method called differ.
                    if(((RobotoEditTextView) panelSectionBinding3.sourceInfoIcon).length() > 0) {
                        PanelSectionBinding panelSectionBinding4 = signupEmailFragment.binding;
                        e_2.m(panelSectionBinding4);
                        RobotoEditTextView robotoEditTextView2 = (RobotoEditTextView)panelSectionBinding4.sourceInfoIcon;
                        PanelSectionBinding panelSectionBinding5 = signupEmailFragment.binding;
                        e_2.m(panelSectionBinding5);
                        c_2.x(robotoEditTextView2, (TextInputLayout)panelSectionBinding5.sourcesPanels);
                    }
                }
                return;
            }
        }
    }
}
