/*
 * Wraps a dismiss listener: it forwards the dismiss event, then, if the owner's b field is set,
 * removes that dialog's dismiss listener and clears b and c.
 */
package app.ads2;

import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.iid.i_2;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {

    public final DialogInterface.OnDismissListener listener;

    public final i_2 owner;

    public DialogDismissHandler(i_2 owner, DialogInterface.OnDismissListener listener) {
        super();

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onDismiss(dialog);
        }

        // The cast requires b to hold a Dialog whenever it is non-null.
        Dialog shownDialog = (Dialog) this.owner.b;
        if (shownDialog != null) {
            shownDialog.setOnDismissListener(null);
            this.owner.b = null;
            this.owner.c = null;
        }
    }

}
