/*
 * Carries a source, name, URL, USN and activity captured when a dialog is built. On a click it
 * passes them unchanged, with the dialog and button index, to
 * RokuDevice$2.onInputChooserAddClicked.
 */
package com.welvibex.android.model.roku;

import android.content.DialogInterface;

import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.view.MainActivity;

@SuppressWarnings("ClassCanBeRecord")
public final class RokuDeviceConfirmListener implements DialogInterface.OnClickListener {
    public final Source source;
    public final String name;
    public final MainActivity activity;
    public final String url;
    public final String usn;

    public RokuDeviceConfirmListener(MainActivity mainActivity, Source source, String str, String str2, String str3) {
        this.source = source;
        this.name = str;
        this.activity = mainActivity;
        this.url = str2;
        this.usn = str3;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The argument order here differs from the constructor's, which takes the activity first.
        RokuDevice$2.onInputChooserAddClicked(this.source, this.name, this.activity, this.url, this.usn, dialogInterface, i);
    }
}
