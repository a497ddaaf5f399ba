package com.welvibex.android.links;

import static org.junit.Assert.assertEquals;

import com.welvibex.android.view.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.ui.listeners.MovieDetailFragment;

/**
 * The link of the detail screen the user left: when the app goes to the background on a movie and
 * its activity is gone by the next start, the launcher start opens that movie again.
 */
public class SavedLinkTest extends LinksTestBase {

    @Test
    public void leftMovieOpensAgainOnTheNextStart() throws Exception {
        skipOnboarding();
        ActivityController<MainActivity> first = launchMainActivity(link("welvibex://movie/10003"));
        waitUntil("the movie", () -> first.get().getBackStackFragment(0) instanceof MovieDetailFragment);
        first.pause().stop().destroy();

        MainActivity again = launchMainActivity().get();
        waitUntil("the movie again", () -> again.getBackStackFragment(0) instanceof MovieDetailFragment
                && ((MovieDetailFragment) again.getBackStackFragment(0)).movieData != null);
        MovieDetailFragment movie = (MovieDetailFragment) again.getBackStackFragment(0);
        assertEquals("Copper Sky", movie.getBackdrop().backdrop.videoTitle.getText().toString());
    }
}
