/*
 * Receives the speech recognizer's result and, on success, puts the first recognized phrase into
 * the toolbar search field and reports that phrase as a GA event. Other result codes, a missing
 * toolbar binding or a result without data change nothing.
 */
package search;

import android.content.Intent;
import android.speech.RecognizerIntent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ads2.AnalyticsTracker;

import com.welvibex.android.utils.RobotoEditTextView;

import java.util.ArrayList;

public final class SpeechResultCallback implements ActivityResultCallback {
    public final SearchFragment fragment;

    public SpeechResultCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;

        // -1 is Activity.RESULT_OK, so a cancelled recognition ends here.
        if (result.getResultCode() != -1)
            return;

        if (fragment.toolbarBinding != null) {
            Intent data = result.getData();

            if (data != null) {
                ArrayList<String> extra = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                ((RobotoEditTextView) fragment.toolbarBinding.g).setText(extra.get(0));

                AnalyticsTracker.sendGaEvent("Search", "Search Dialog", "Microphone Results", extra.get(0), 0);
            }
        }
    }
}
