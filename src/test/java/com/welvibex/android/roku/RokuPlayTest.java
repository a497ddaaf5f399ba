package com.welvibex.android.roku;

import static org.junit.Assert.assertTrue;

import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import app.roku.RokuRemoteFragment;
import app.ui.listeners.MovieDetailFragment;

/**
 * A movie's source, watched on the Roku that discovery found: the Roku's channels are asked for,
 * the source's channel (installed there) is launched with the movie's content id, and the remote
 * opens.
 */
public class RokuPlayTest extends RokuTestBase {

    @Test
    public void sourcePlayedOnTheRokuLaunchesItsChannel() throws Exception {
        MainActivity activity = launchWithRoku();
        MovieDetailFragment detail = openMovieOn(activity, 12L);
        long movie = detail.movieId;
        sourceRow(detail, 12L).performClick();
        chooseDevice("Stand-in Player");

        waitUntil("the channel launched on the Roku", () -> server.rokuLaunches().contains("7012?contentId=" + movie + "&mediaType=movie"));
        assertTrue(rokuGot("GET query/apps"));
        waitForTop(activity, RokuRemoteFragment.class);
    }
}
