package com.facebook.login;

import android.content.DialogInterface;

import com.welvibex.android.model.purchase.PurchaseTransientData;

import app.ads2.AnalyticsTracker;
import app.callbacks.ApiResponseCallback;
import app.filter.SingleChoiceFilter;
import app.intro.SignInFragment;
import app.roku.RokuRemoteFragment;
import app.settings2.EmailSettingsFragment;
import app.settings2.NotificationSettingsFragment;

/**
 * A dialog button listener; kind picks what the button does for the target.
 */
public final class b implements DialogInterface.OnClickListener {
    private final Object target;
    private final int kind;

    public b(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2: {
                // "Cancel" on the are-you-sure warning: the purchase stays cancelled.
                PurchaseTransientData data = (PurchaseTransientData) target;
                AnalyticsTracker.sendGaEvent("Purchase", null, "Are You Sure Cancel Pressed", data.getLabel(), 0);
                dialog.dismiss();
                break;
            }
            case 4:
                // A choice in the single-choice filter list; OK applies it.
                ((SingleChoiceFilter) target).selectedIndex = which;
                break;
            case 5:
                // OK on the e-mail-sent dialog: back to the sign-in form.
                dialog.dismiss();
                ((SignInFragment) target).setState(SignInFragment.SHOWING_FORM);
                break;
            case 6: {
                // OK on the no Wi-Fi dialog: the remote cannot work, so it is left.
                RokuRemoteFragment fragment = (RokuRemoteFragment) target;
                fragment.confirmDialog = null;
                dialog.dismiss();
                if (fragment.isAttachedAndActive()) {
                    fragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                break;
            }
            case 7: {
                // OK on the e-mail settings load error: the screen without its settings is left.
                EmailSettingsFragment fragment = (EmailSettingsFragment) ((ApiResponseCallback) target).target;
                dialog.dismiss();
                if (fragment.isAdded()) {
                    fragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                break;
            }
            case 8: {
                // OK on the notification settings load error: the screen is left.
                NotificationSettingsFragment fragment = (NotificationSettingsFragment) ((ApiResponseCallback) target).target;
                dialog.dismiss();
                if (fragment.isAdded()) {
                    fragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                break;
            }
            default:
                throw new IllegalStateException("No dialog button action for kind " + kind);
        }
    }
}
