/*
 * Shows the result of a favorites update, but only when the activity is resumed and not finishing.
 * It counts the report's movies and shows, puts the combined count in the dialog title, and builds
 * a body that lists shows, then movies, then a summary phrase, each with a singular or plural
 * label. Before it builds anything, it clears ready and creates a DialogDismissHandler as
 * dismissListener. That listener is handed on with the dialog, or, for an empty report, called
 * directly without one. forceRefresh is passed unchanged to both the dismiss handler and the
 * failure path.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import app.ads2.InstanceIdHolder;
import app.lib.task.ApiCallback;
import com.welvibex.android.Application;
import com.welvibex.android.api.user.UpdateFavoritesResponseCB;
import com.welvibex.android.model.favorite.FavoritesUpdateReport;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

/**
 * Shows a summary dialog of the favorites update report, counting movies and shows separately.
 * Failures are passed to MainActivity.onLoginComplete.
 */
public final class FavoritesUpdateCallback extends ApiCallback {
    public final MainActivity activity;
    public final boolean forceRefresh;
    /**
     * Starts true and is cleared in onRequestSuccess before the counts are read; the zero-count
     * branch checks it right after.
     */
    public boolean ready = true;
    /**
     * Null until onRequestSuccess creates a DialogDismissHandler bound to this callback and
     * forceRefresh; it stays null if the activity was not in a state to show anything.
     */
    public DialogInterface.OnDismissListener dismissListener = null;

    public FavoritesUpdateCallback(MainActivity activity, boolean forceRefresh) {
        this.activity = activity;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onRequestSuccess(Object response) {
        final MainActivity localActivity = activity;
        // When the activity is paused or finishing, nothing is dismissed, built or shown, and
        // ready and dismissListener are left as they were.
        if (localActivity.resumed && !localActivity.isFinishing()) {
            localActivity.dismissProgress();
            ready = false;
            dismissListener = new DialogDismissHandler(this, forceRefresh);
            // The response is cast without a check, so it must be an UpdateFavoritesResponseCB.
            FavoritesUpdateReport fav_report = ((UpdateFavoritesResponseCB) response).getResponse();
            AlertDialog.Builder builder = new AlertDialog.Builder(localActivity);
            final int count1 = fav_report.getMovie().size();
            final int count2 = fav_report.getShow().size();
	        final int total = count1 + count2;
            if (total == 0) {
                // For an empty report, the dismiss handler runs at once with null in place of a
                // dialog and the method returns without showing anything, so the handler must
                // accept a null dialog.
                if (!ready) {
                    DialogInterface.OnDismissListener listener = dismissListener;
                    if (listener != null) {
                        listener.onDismiss(null);
                    }

                    return;
                }
                builder.setTitle(Application.instance.getString(R.string.no_favorites_title));
                builder.setMessage(Application.instance.getString(R.string.no_favorites_text));
            } else {
                // Example: 1 movie and 0 shows give total 1 and the single-count title; 2 movies
                // and 1 show give "3 " followed by the many-count string.
                if (1 == total) {
                    builder.setTitle(total + " " + Application.instance.getString(R.string.favorites_single_count));
                }
                else {
                    builder.setTitle(total + " " + Application.instance.getString(R.string.favorites_many_count));
                }

                // Example: 2 shows and 1 movie give "2 <show_many> <and> 1 <movie_single>
                // <summary_many>", with the summary chosen by total, not by either count.
                StringBuilder body = new StringBuilder();
                if (count2 > 0) {
                    body.append(count2);
                    body.append(" ");
                    if (count2 > 1) {
                        body.append(Application.instance.getString(R.string.show_many_count));
                    } else {
                        body.append(Application.instance.getString(R.string.show_single_count));
                    }
                }
                if (count1 > 0) {
                    // The joining word is added only when shows were already written, so a report
                    // with only movies starts directly with the movie count.
                    if (count2 > 0) {
                        body.append(" ");
                        body.append(Application.instance.getString(R.string.favorites_and));
                        body.append(" ");
                    }
                    body.append(count1);
                    body.append(" ");
                    if (count1 > 1) {
                        body.append(Application.instance.getString(R.string.movie_many_count));
                    } else {
                        body.append(Application.instance.getString(R.string.movie_single_count));
                    }
                }
                body.append(" ");
                if (total > 1) {
                    body.append(Application.instance.getString(R.string.favorites_summary_many));
                } else {
                    body.append(Application.instance.getString(R.string.favorites_summary_single));
                }
                builder.setMessage(body.toString());
            }

            // A null click listener leaves the OK button to just close the dialog.
            builder.setPositiveButton(Application.instance.getString(R.string.ok),
                    null);
            com.google.android.gms.iid.i_2 dialogManager = InstanceIdHolder.instance;
            Dialog dialog = builder.create();
            // The dialog, this callback and dismissListener are handed over before show() is
            // called.
            dialogManager.q(dialog, this, dismissListener);
            dialog.show();
        }
    }

    @Override
    public void onRequestFailure(Throwable throwable) {
        MainActivity.onLoginComplete(activity, forceRefresh);
    }
}
