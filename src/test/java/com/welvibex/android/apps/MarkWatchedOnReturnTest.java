package com.welvibex.android.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ui.listeners.MovieDetailFragment;
import app.ui2.MarkWatchedDialog;

/**
 * Back in the app after watching more than half of a movie in the source's app, the user is
 * asked "Did you watch it?"; marking it watched stores it on the server.
 */
public class MarkWatchedOnReturnTest extends AppTestBase {

    @Test
    public void comingBackFromTheSourceAsksAndMarksTheMovieWatched() throws Exception {
        skipOnboarding();
        String uid = logIn("returning@example.com");
        WatchOnSourceTest.installOrchardTv();
        ActivityController<MainActivity> controller = launchMainActivity();
        MainActivity activity = controller.get();
        MovieDetailFragment detail = WatchOnSourceTest.openMovie(activity, "Signal Lost at Sea");
        sourceRow(detail, 21L).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);

        // The Orchard TV app is in front for the movie's runtime, then the user comes back. The
        // app reads the JVM's clock, which a test cannot move, so the start it noted is moved back.
        controller.pause().stop();
        detail.videoStartTime -= detail.getVideoRuntime();
        controller.restart().resume();
        waitUntil("the question", () -> ShadowDialog.getLatestDialog() instanceof MarkWatchedDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.did_watch_movie), shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals("Signal Lost at Sea", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.videoTitle)).getText().toString());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.episodeTitle).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.mark_button).performClick();
        waitUntil("the movie watched on the server", () -> server.read(a -> a.user(uid).watchedMovies.containsKey(10014L)));
    }
}
