package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Listener that saves whether user wants to show the prompt again when he dismisses it
 */
final public class DismissSaveListener implements DialogInterface.OnCancelListener {
    public final SharedPreferences.Editor mEditor;

    public DismissSaveListener(SharedPreferences.Editor editor) {
        mEditor = editor;
    }

    /**
     * Runs when the prompt is closed without a button (back or a touch outside), which stores
     * "dontshow"; the buttons store their own choice. A null editor stores nothing.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mEditor != null) {
            mEditor.putBoolean("dontshow", true);
            mEditor.commit();
        }
    }
}
