package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Listener that saves whether user wants to show the prompt again when he dismisses it
 */
final public class DismissSaveListener implements DialogInterface.OnDismissListener {
    public final SharedPreferences.Editor mEditor;

    public DismissSaveListener(SharedPreferences.Editor editor) {
        mEditor = editor;
    }

    /**
     * Runs on every dismissal, including after a button press, so any close stores "dontshow"; a
     * null editor stores nothing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mEditor != null) {
            mEditor.putBoolean("dontshow", true);
            mEditor.commit();
        }
    }
}
