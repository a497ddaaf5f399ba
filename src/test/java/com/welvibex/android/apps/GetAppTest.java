/*
 * Opens a movie's page without installing Orchard TV and taps source 21. It checks that a
 * GetAppDialog names the app and that no activity starts until the main looper's clock passes the
 * countdown. After that, the dialog is closed and the store intent has been started.
 */
package com.welvibex.android.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ui.listeners.MovieDetailFragment;
import app.ui2.GetAppDialog;

/**
 * Without the Orchard TV app, its source button offers to get the app; when the countdown runs
 * out the dialog closes and the app's store page opens.
 */
public class GetAppTest extends AppTestBase {

    @Test
    public void sourceButtonWithoutTheAppCountsDownToItsStorePage() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        MovieDetailFragment detail = WatchOnSourceTest.openMovie(activity, "Signal Lost at Sea");
        sourceRow(detail, 21L).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GetAppDialog);
        GetAppDialog dialog = (GetAppDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Orchard TV", ((TextView) dialog.findViewById(R.id.app_title)).getText().toString());
        // peek leaves the queue of started activities untouched, so the later
        // getNextStartedActivity still finds the store intent.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        // The catalogue's countdown is 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.orchardtv", store.getDataString());
    }
}
