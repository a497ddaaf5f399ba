/*
 * Builds the two rating prompts with AlertDialog. showRateIntroDialog fills showRateDialog's texts
 * from string resources, attaches a which-0 RateDialogListener and tracks code 0. That listener in
 * turn calls showRateDialog again for the full prompt.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.callbacks2.CallbackDispatcher;

import com.welvibex.androidapp.R;

public abstract class RateDialogs {

    public static void showRateIntroDialog(Context context, SharedPreferences.Editor editor, CallbackDispatcher listener) {

        showRateDialog(context,
                context.getString(R.string.rate_intro_title),
                context.getString(R.string.rate_intro_message, context.getString(R.string.appirator_app_title)),
                context.getString(R.string.rate_intro_yes),
                null,
                context.getString(R.string.rate_intro_no),
                new RateDialogListener(context, editor, listener, 0),
                editor);
        // Tracked whether or not a dispatcher was passed, unlike the listener's events, which need
        // a non-null dispatcher.
        CallbackDispatcher.trackRatingPrompt(0);

    }

    public static void showRateDialog(Context context, final String title, String message, String rate, String notnow, final String cancel, RateDialogListener listener, SharedPreferences.Editor editor) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // On low and medium density screens the title is dropped when the display is rotated 90 or
        // 270 degrees; for example, a medium density phone turned sideways shows only the message
        // and buttons.
        if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            //if in landscape hide title.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();

            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {

            } else {
                builder.setTitle(title);
            }
        } else {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)){
            builder.setMessage(message);
        }

        // TextUtils.isEmpty treats null and empty alike, so a null or empty label removes that
        // button; the intro dialog relies on this to omit its neutral button. All buttons share
        // the one listener, which tells them apart by the button constant.
        if (!TextUtils.isEmpty(rate)) {
            builder.setPositiveButton(rate, listener);
        }

        if (!TextUtils.isEmpty(notnow)) {
            builder.setNeutralButton(notnow, listener);
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, listener);
        }

        // Attached to every dialog, so closing it without a button stores "dontshow" whenever an
        // editor is given.
        builder.setOnCancelListener(new DismissSaveListener(editor));
        builder.show();
    }
}
