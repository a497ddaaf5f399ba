/*
 * Registers a recognizer activity in Robolectric's package manager so an ACTION_RECOGNIZE_SPEECH
 * intent can resolve, and does so before the app launches. The test then opens the remote's
 * keyboard and waits for a visible microphone button in the toolbar. Tapping the microphone must
 * start the recognizer for a result. The test hands back "news" as the heard text, and the Roku
 * must receive one Lit_ key press for each of its four letters.
 */
package com.welvibex.android.roku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import app.roku.RokuRemoteFragment;

/**
 * With a speech recognizer on the phone, the remote's search has a microphone; the words it hears
 * are typed on the Roku letter by letter.
 */
public class RokuVoiceSearchTest extends RokuTestBase {
    /**
     * The component exists only as an entry added to Robolectric's package manager below; no
     * recognizer app is actually installed.
     */
    static final ComponentName RECOGNIZER = new ComponentName("com.example.speech", "com.example.speech.RecognizeActivity");

    @Test
    public void spokenWordsAreTypedOnTheRoku() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(RECOGNIZER);
        // The filter needs CATEGORY_DEFAULT because implicit activity intents resolve only to
        // filters that carry the default category.
        IntentFilter speech = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speech.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(RECOGNIZER, speech);
        MainActivity activity = launchWithRoku();
        activity.binding.floatingButton.performClick();
        RokuRemoteFragment remote = waitForTop(activity, RokuRemoteFragment.class);
        remote.getView().findViewById(R.id.keyboard_button).performClick();
        // Both existence and isShown are checked, since findViewById returns the view even while
        // it is hidden.
        waitUntil("the microphone", () -> activity.binding.toolbar.findViewById(R.id.microphoneButton) != null
                && activity.binding.toolbar.findViewById(R.id.microphoneButton).isShown());

        activity.binding.toolbar.findViewById(R.id.microphoneButton).performClick();
        // The started intent is passed back into receiveResult, which lets Robolectric match the
        // reply to the app's original request.
        Intent listen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        // RESULT_OK carries a single candidate, "news", in EXTRA_RESULTS.
        shadowOf(activity).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("news"))));
        waitUntil("the words on the Roku", () -> rokuGot("POST keypress/Lit_n") && rokuGot("POST keypress/Lit_e")
                && rokuGot("POST keypress/Lit_w") && rokuGot("POST keypress/Lit_s"));
    }
}
