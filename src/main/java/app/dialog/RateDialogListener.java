/*
 * One click handler class serves two flows picked by which. Values 0 and 1, from the first
 * constructor, drive the rating prompt: 0 for the intro dialog and 1 for the full rate dialog.
 * Value 2, from the second constructor, forwards to the listener that
 * TracksChooserAccess.tracksListener builds for a track chooser fragment. The three Object fields
 * change type with the flow, so each branch casts them to what its constructor stored. In the
 * rating flow, preferences are written with commit(), and CallbackDispatcher events are tracked
 * only when a dispatcher was given.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import app.callbacks2.CallbackDispatcher;

import com.google.android.gms.cast.framework.media.TracksChooserDialogFragment;
import com.google.android.gms.cast.framework.media.TracksChooserAccess;
import com.google.android.gms.cast.framework.media.zzbu;
import com.welvibex.androidapp.R;

final public class RateDialogListener implements DialogInterface.OnClickListener {

    public final int which;

    /**
     * Holds a Context in the rating flow and the selected audio zzbu in the track flow; editor and
     * listener likewise hold the editor and dispatcher, or the text zzbu and the fragment.
     */
    public final Object target;
      public final Object editor;
          public  final  Object listener;

    public RateDialogListener(Context context, SharedPreferences.Editor mEditor, CallbackDispatcher mListener, int which) {

        this.which = which;

        target = context;

        editor = mEditor;
        listener = mListener;
     }
    public RateDialogListener(TracksChooserDialogFragment tracksChooserDialogFragment, zzbu selectedAudioTrack, zzbu selectedTextTrack) {

        this.which = 2;

        listener = tracksChooserDialogFragment;
        target = selectedAudioTrack;
        editor = selectedTextTrack;

     }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

switch (which) {
    case 0: {
        // The intro dialog has no neutral button, because showRateIntroDialog passes null for it,
        // so only positive and negative reach here.
        switch (i) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Yes opens the full rate dialog, wired to a which-1 listener that shares this
                    // editor and dispatcher, so later choices save to the same preferences.
                    String appName = ((Context) target).getString(R.string.appirator_app_title);
                    RateDialogs.showRateDialog(((Context) target), ((Context) target).getString(R.string.rate_title), ((Context) target).getString(R.string.rate_message, appName), ((Context) target).getString(R.string.rate, appName), ((Context) target).getString(R.string.rate_later), ((Context) target).getString(R.string.rate_cancel), new RateDialogListener(((Context) target), ((SharedPreferences.Editor) editor), (CallbackDispatcher) listener, 1), ((SharedPreferences.Editor)editor));
                    if (listener != null) {
                        CallbackDispatcher.trackRatingPrompt(1);
                    }
                    if (listener != null) {
                        CallbackDispatcher.trackRatingPrompt(2);
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // No on the intro stores dontshow, as the cancel listener does, and tracks
                    // code 3.
                    if (editor != null) {
                        ((SharedPreferences.Editor)editor).putBoolean("dontshow", true);
                        ((SharedPreferences.Editor)editor).commit();
                    }
                    if (listener != null) {
                        CallbackDispatcher.trackRatingPrompt(3);
                     }
                    break;
                default:
                    break;
            }
        break;
    }
    case 1: {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if ("Amazon".equalsIgnoreCase(Build.MANUFACTURER)) {
                            ((Context) target).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?asin=APP_ASIN_PLACEHOLDER")));
                        } else {
                            Context context = ((Context) target);
                            ((Context) target).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(context.getString(R.string.appirator_market_url), context.getPackageName()))));
                        }
                        if (editor != null) {
                            ((SharedPreferences.Editor) editor).putBoolean("rateclicked", true);
                            ((SharedPreferences.Editor) editor).commit();
                        }
                        if (listener != null) {
                            CallbackDispatcher.trackRatingPrompt(7);
                        }
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        // Later stores the press time in milliseconds as date_reminder_pressed and
                        // tracks code 8.
                        if (((SharedPreferences.Editor)editor) != null) {
                            ((SharedPreferences.Editor) editor).putLong("date_reminder_pressed", System.currentTimeMillis());
                            ((SharedPreferences.Editor) editor).commit();
                        }
                        if (listener != null) {
                            CallbackDispatcher.trackRatingPrompt(8);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Cancel stores dontshow and tracks code 6.
                        if (editor != null) {
                            ((SharedPreferences.Editor) editor).putBoolean("dontshow", true);
                            ((SharedPreferences.Editor)editor).commit();
                        }
                        if (listener != null) {
                            CallbackDispatcher.trackRatingPrompt(6);
                        }
                        break;
                    default:
                        break;
                }
        break;
    }
    default: {
                // which 2, and any other value, ends here: each click builds a fresh listener from
                // the stored fragment and tracks and passes the click through to it.
                TracksChooserAccess.tracksListener(((TracksChooserDialogFragment)listener), target, editor).onClick(dialogInterface, i);
            }
}

    }
}
