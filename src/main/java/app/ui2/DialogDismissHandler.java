/*
 * Handles the dismissal of a dialog: it tells the analytics tracker that no dialog is visible,
 * then calls MainActivity.onLoginComplete with the owner's activity and the reload flag given at
 * construction.
 */
package app.ui2;

import android.content.DialogInterface;

import app.ads2.AnalyticsTracker;
import com.welvibex.android.view.MainActivity;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final FavoritesUpdateCallback owner;
    public final boolean reload;

    public DialogDismissHandler(FavoritesUpdateCallback fragment, boolean reload) {
        this.owner = fragment;
        this.reload = reload;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        FavoritesUpdateCallback owner = this.owner;
        AnalyticsTracker.setDialogVisible(false);
        // The reload flag is passed through unchanged.
        MainActivity.onLoginComplete(owner.activity, this.reload);
    }
}
