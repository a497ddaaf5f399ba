/*
 * Runs one of two MainActivity reactions when a dialog closes, chosen by the action code.
 */
package app.ui2;

import android.content.DialogInterface;

import com.welvibex.android.view.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final MainActivity activity;
    public final int action;

    public DialogDismissListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.action) {
            case 0:
                // Only a session-expired dialog that is still registered triggers a reload.
                // Clearing the field first keeps a second dismiss from reloading again.
                if (this.activity.sessionExpiredDialog != null) {
                    this.activity.sessionExpiredDialog = null;
                    this.activity.reloadAfterLogin(false);
                }
                return;
            default:
                activity.onDialogDismissed();
        }
    }
}
