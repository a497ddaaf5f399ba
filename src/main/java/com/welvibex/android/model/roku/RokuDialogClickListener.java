/*
 * Maps a dialog click to one of three fixed handlers by the kind given at construction: 0 cancels
 * the dialog, 1 calls the Roku error dismiss handler, and any other value calls the Roku error OK
 * handler.
 */
package com.welvibex.android.model.roku;

import android.content.DialogInterface;

public final class RokuDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public RokuDialogClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // The install dialog's Cancel button: cancelling sends Back to the device.
                dialogInterface.cancel();
                return;
            case 1:
                RokuDevice.onRokuErrorDismissClicked(dialogInterface, i);
                return;
            default:
                RokuDevice.onRokuErrorOkClicked(dialogInterface, i);
                return;
        }
    }
}
