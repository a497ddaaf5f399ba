/*
 * Clears the activity's dialog reference when a dialog is dismissed and, depending on the mode
 * chosen at construction, also triggers back navigation through the activity's back-pressed
 * dispatcher.
 */
package app.ads;

import android.content.DialogInterface;

import com.welvibex.android.view.source.EmbeddedSourceActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    // 0 only clears the dialog; any other value also navigates back.
    public final int mode;
    public final EmbeddedSourceActivity activity;

    public DialogDismissListener(EmbeddedSourceActivity embeddedSourceActivity, int n) {
        this.mode = n;
        this.activity = embeddedSourceActivity;
    }
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int n = this.mode;
        EmbeddedSourceActivity activity = this.activity;
        switch (n) {
            // Every mode other than 0 lands here. Case 0 falls through past the switch and only
            // clears the dialog.
            default: {
                activity.dialog = null;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 0:
        }
        activity.dialog = null;
    }
}
