/*
 * Receives the speech recognizer's result and feeds it into the remote's search. On RESULT_OK
 * (-1), the first recognized phrase, prefixed with a space, replaces the search text with the
 * cursor at the end, and then the search opens. openSearch runs even when the result carries no
 * data, and any other result code leaves everything unchanged.
 */
package app.roku;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.welvibex.android.view.roku.RokuSearchEditTextView;

public final class SpeechResultCallback implements ActivityResultCallback {
    public final RokuRemoteFragment remote;

    public SpeechResultCallback(RokuRemoteFragment rokuRemoteFragment) {
        this.remote = rokuRemoteFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        if (activityResult.getResultCode() == -1) {
            Intent data = activityResult.getData();
            RokuRemoteFragment rokuRemoteFragment = this.remote;
            if (data != null) {
                // Takes only the first candidate; for example, "news" becomes " news" and the
                // cursor is then placed at 5.
                String str = " " + ((String) data.getStringArrayListExtra("android.speech.extra.RESULTS").get(0));
                ((RokuSearchEditTextView) rokuRemoteFragment.keyboardToolbarBinding.sourcesPanels).setText(str);
                ((RokuSearchEditTextView) rokuRemoteFragment.keyboardToolbarBinding.sourcesPanels).setSelection(str.length());
            }
            int i = RokuRemoteFragment.defaultFlags;
            rokuRemoteFragment.openSearch();
        }
    }
}
