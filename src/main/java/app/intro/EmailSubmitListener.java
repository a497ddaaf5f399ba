/*
 * Checks the email typed into a dialog and, when it passes, hands the trimmed address to
 * restoreStarter and closes the dialog. The text is trimmed at both ends and then checked for
 * being empty and for containing '@'. Either failure sets an error on the field and leaves the
 * dialog open for another try.
 */
package app.intro;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import app.text.TextUtils2;
import app.ui2.InfoDialog;
import com.bumptech.glide.e_2;
import com.google.android.gms.internal.pal.v3_2;
import com.welvibex.android.view.MainActivity;

public final class EmailSubmitListener implements View.OnClickListener {
    public final v3_2 binding;
    public final Activity context;
    public final Function1<Object, Object> restoreStarter;
    public final InfoDialog dialog;

    public EmailSubmitListener(v3_2 binding, MainActivity mainActivity, AuthResultCallback authResultCallback, InfoDialog infoDialog) {
        this.binding = binding;
        this.context = mainActivity;
        this.restoreStarter = authResultCallback;
        this.dialog = infoDialog;
    }

    @Override
    public void onClick(View view) {
        e_2.p(this.binding, "$binding");
        e_2.p(this.context, "$context");
        Function1<Object, Object> restoreStarter = this.restoreStarter;
        e_2.p(restoreStarter, "$restoreStarter");
        InfoDialog dialog = this.dialog;
        e_2.p(dialog, "this$0");
        EditText emailField = (EditText) this.binding.c;
        e_2.o(emailField, "binding.accountEmail");
        Object text = emailField.getText().toString();
        int length = ((CharSequence) text).length();
        int start = 0;
        int end = length - 1;
        // Trims characters up to ' ' from both ends of the input
        for(boolean trimmingEnd = false; start <= end; ) {
            boolean isBlank;
            if(e_2.s(((CharSequence) text).charAt((trimmingEnd ? end : start)), 32) <= 0) {
                isBlank = true;
            } else {
                isBlank = false;
            }

            if(trimmingEnd) {
                if(!isBlank) {
                    break;
                }

                --end;
            } else if(isBlank) {
                ++start;
            } else {
                trimmingEnd = true;
            }
        }

        text = ((CharSequence) text).subSequence(start, end + 1).toString();
        // length is reused here as a flag: 1 for empty text and 0 otherwise.
        if(((String) text).length() == 0) {
            length = 1;
        } else {
            length = 0;
        }

        if(length != 0) {
            emailField.setError(this.context.getString(com.welvibex.androidapp.R.string.error_field_required));
        } else if(!TextUtils2.contains((String) text, "@")) {
            emailField.setError(this.context.getString(com.welvibex.androidapp.R.string.error_invalid_email));
        } else {
            restoreStarter.invoke(text);
            dialog.dismiss();
        }
    }
}
