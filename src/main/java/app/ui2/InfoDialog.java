/*
 * Builds two title-less dialogs from inflated layouts: a credits dialog with a done button, and a
 * reset-password dialog with an email field plus cancel and send buttons. Each constructor looks
 * up the views it needs and throws a NullPointerException naming the missing view's resource, so a
 * layout without those ids fails at construction instead of on a later click. The reset dialog
 * pre-fills the email field and gives the send button an EmailSubmitListener. That listener holds
 * the view binding, the parent activity, the commit callback and the dialog itself.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import app.intro.AuthResultCallback;
import app.intro.EmailSubmitListener;
import com.google.android.gms.internal.pal.v3_2;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

public final class InfoDialog extends Dialog {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    public InfoDialog(FragmentActivity activity) {
        super(activity);
        // Must come before setContentView; asking for window features after content is set throws
        // at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View creditsView = getLayoutInflater().inflate(R.layout.dialog_credits, null, false);
        Button doneButton = (Button) ViewBindings.findChildViewById(creditsView, R.id.credits_done);
        if (doneButton == null) {
            String resourceName = creditsView.getResources().getResourceName(R.id.credits_done);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        com.google.android.gms.iid.i_2 binding = new com.google.android.gms.iid.i_2(21, (LinearLayout) creditsView, doneButton);

        setContentView(binding.i());
        if (null != getWindow()) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ((Button) binding.c).setOnClickListener(new com.facebook.internal.h_2(this, 4));

    }

    public InfoDialog(MainActivity parent, String newEmail, AuthResultCallback commit) {
        super(parent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View emailView = getLayoutInflater().inflate(R.layout.reset_password, null, false);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.account_email;
        EditText emailField = (EditText) ViewBindings.findChildViewById(emailView, R.id.account_email);
        if (emailField != null) {
            // missingId moves forward before each lookup, so the exception names the first view
            // that was not found; for example, a layout without cancel reports R.id.cancel's name.
            missingId = R.id.cancel;
            Button cancelButton = (Button) ViewBindings.findChildViewById(emailView, R.id.cancel);
            if (cancelButton != null) {
                missingId = R.id.send_email;
                Button sendButton = (Button) ViewBindings.findChildViewById(emailView, R.id.send_email);
                if (sendButton != null) {
                    v3_2 binding = new v3_2((LinearLayout) emailView, emailField, cancelButton, sendButton, 14);

                    setContentView(binding.g());
                    ((EditText) binding.c).setText(newEmail);
                    // The send listener receives the binding holding the email field, the parent
                    // activity, the commit callback and this dialog.
                    EmailSubmitListener listener = new EmailSubmitListener(binding, parent, commit, this);
                    sendButton.setOnClickListener(listener);
                    cancelButton.setOnClickListener(new com.facebook.internal.h_2(this, 9));
                    // Returning here skips the throw below, which is reached only when one of the
                    // three lookups came back null.
                    return;
                }
            }
        }
        // getResourceName yields the qualified "package:id/name" form, so the message identifies
        // the exact id.
        String resourceName = emailView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
