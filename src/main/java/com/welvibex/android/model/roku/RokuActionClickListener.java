/*
 * Routes a dialog button click to one of three actions, chosen by which constructor built the
 * listener. Each constructor fixes a kind and fills the four shared fields, whose meaning depends
 * on that kind, and onClick casts them back to the types that constructor took. Kind 0 confirms a
 * deeplink alert, kind 1 deeplinks a source to a Roku device, and kind 2 answers an
 * expired-session dialog.
 */
package com.welvibex.android.model.roku;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.intro.BaseEntityChange;
import com.welvibex.android.view.MainActivity;

import app.intro.ReferenceKind;

import app.data.request.SourceButtonHandler;

@SuppressWarnings("ClassCanBeRecord")
public final class RokuActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick and is set only by the constructors; any value other than 0 or
     * 1 takes the expired-session branch.
     */
    public final int kind;
    /**
     * Holds a RokuDevice for kinds 0 and 1 and a ReferenceKind for kind 2.
     */
    public final Object subject;
    public final Object payload;
    public final Object context;
    public final String label;

    public RokuActionClickListener(SourceButtonHandler sourceButtonHandler, RokuDevice rokuDevice, Source source, String str) {
        this.kind = 1;
        this.payload = sourceButtonHandler;
        this.subject = rokuDevice;
        this.context = source;
        this.label = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                RokuDevice.onDeeplinkAlertConfirmed((RokuDevice) this.subject, this.label, (CheckBox) this.payload, (MainActivity) this.context, dialogInterface, i);
                return;
            case 1:
                ((RokuDevice) this.subject).deeplinkToRoku(((SourceButtonHandler) this.payload).activity, (Source) this.context, this.label);
                return;
            default:
                MainActivity activity = (MainActivity) this.context;
                // Drops the activity's reference to the session-expired dialog, which has just
                // been answered, before the fragment opens with "Expired" and true as fixed
                // arguments.
                activity.sessionExpiredDialog = null;
                activity.openReferenceFragment((ReferenceKind) this.subject, (BaseEntityChange) this.payload, "Expired", true, this.label);
                return;
        }
    }

    public RokuActionClickListener(MainActivity mainActivity, ReferenceKind referenceKind, BaseEntityChange baseEntityChange, String str) {
        this.kind = 2;
        this.context = mainActivity;
        this.subject = referenceKind;
        this.payload = baseEntityChange;
        this.label = str;
    }

    public RokuActionClickListener(RokuDevice rokuDevice, String str, CheckBox checkBox, MainActivity mainActivity) {
        this.kind = 0;
        this.subject = rokuDevice;
        this.label = str;
        this.payload = checkBox;
        this.context = mainActivity;
    }
}
