/*
 * Handles dialog cancellation for several dialogs, choosing the behaviour by kind. Kind 0
 * dismisses the dialog and clears the fragment's confirmDialog field. Kind 1 also clears
 * discoveryDialog, blanks the saved active Roku id, name and location, and refreshes the fragment.
 * Any other kind cancels a WebDialog. The target is stored as View.OnCreateContextMenuListener and
 * cast per kind, so callers must pass an object that matches the kind.
 */
package app.roku;

import android.content.DialogInterface;
import android.view.View;

import com.facebook.internal.WebDialog;
import com.welvibex.android.data.storage.LocalPrefsHolder;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final View.OnCreateContextMenuListener listener;

    public DialogCancelListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.kind = i;
        this.listener = onCreateContextMenuListener;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.kind;
        View.OnCreateContextMenuListener onCreateContextMenuListener = this.listener;
        switch (i) {
            case 0:
                RokuRemoteFragment rokuRemoteFragment = (RokuRemoteFragment) onCreateContextMenuListener;
                int i2 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment.getClass();
                dialogInterface.dismiss();
                // Nulling the field lets RokuTimeoutHandler build a fresh No Wi-Fi dialog next
                // time, since it only creates one while this field is null.
                rokuRemoteFragment.confirmDialog = null;
                return;
            case 1:
                RokuRemoteFragment rokuRemoteFragment2 = (RokuRemoteFragment) onCreateContextMenuListener;
                int i3 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment2.getClass();
                dialogInterface.dismiss();
                rokuRemoteFragment2.discoveryDialog = null;
                // With the saved name emptied, RokuTimeoutHandler no longer shows the missing-Roku
                // dialog until a name is saved again.
                LocalPrefsHolder.instance.putPrefString("current_active_roku_id", "");
                LocalPrefsHolder.instance.putPrefString("current_active_roku_name", "");
                LocalPrefsHolder.instance.putPrefString("current_active_roku_location", "");
                rokuRemoteFragment2.updateActiveRokuDevice();
                return;
            default:
                ((WebDialog) onCreateContextMenuListener).cancel();
                return;
        }
    }
}
