package com.welvibex.android.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.browse.filter.FilteredBrowseFragment;
import app.seasons.ShowDetailFragment;
import app.ui.listeners.MovieDetailFragment;
import app.ui2.MainTabsFragment;

/**
 * welvibex:// links: the one MainActivity is started with opens the movie; the ones handed to the
 * running activity open the show at the season, the episode's show at its season (after asking the
 * server for the episode), the genre-filtered movie list, and Top Picks for a link the app does not
 * know.
 */
public class DeepLinksTest extends LinksTestBase {

    @Test
    public void linksOpenTheirScreens() throws Exception {
        skipOnboarding();
        // This movie link is the launch intent, so it is handled at start-up rather than as a new
        // intent.
        ActivityController<MainActivity> controller = launchMainActivity(link("welvibex://movie/10002"));
        MainActivity activity = controller.get();
        MovieDetailFragment movie = waitForTop(activity, MovieDetailFragment.class);
        waitUntil("the movie's data", () -> movie.movieData != null);
        // Frames are run so the backdrop's title view is bound before its text is read.
        runFrames(activity, 300);
        assertEquals("Midnight Ferry", movie.getBackdrop().backdrop.videoTitle.getText().toString());

        controller.newIntent(link("welvibex://show/20003?season=3"));
        ShowDetailFragment show = waitForTop(activity, ShowDetailFragment.class);
        waitUntil("the show's season", () -> show.adapter != null && show.adapter.show != null);
        assertEquals(20003L, show.showId);
        // The season number comes from the link's season=3 query parameter.
        assertEquals(3, show.adapter.show.getCurrentSeasonNumber());

        controller.newIntent(link("welvibex://episode/300071"));
        // The wait needs a ShowDetailFragment other than the one the show link opened. Both links
        // open the same fragment type, so without that the old one would pass at once.
        waitUntil("the episode's show", () -> activity.getBackStackFragment(0) != show && activity.getBackStackFragment(0) instanceof ShowDetailFragment
                && ((ShowDetailFragment) activity.getBackStackFragment(0)).adapter != null && ((ShowDetailFragment) activity.getBackStackFragment(0)).adapter.show != null);
        ShowDetailFragment episodeShow = (ShowDetailFragment) activity.getBackStackFragment(0);
        assertEquals(20007L, episodeShow.showId);
        // Show 20007 and season 2 are not in the link; they come from the server's answer for
        // episode 300071.
        assertEquals(2, episodeShow.adapter.show.getCurrentSeasonNumber());

        controller.newIntent(link("welvibex://browse/movies?genre=4"));
        FilteredBrowseFragment list = waitForTop(activity, FilteredBrowseFragment.class);
        waitUntil("the filtered list", () -> list.adapter != null && list.adapter.getDataCount() > 0);
        assertEquals("Popular Movies", String.valueOf(activity.getToolbar().getTitle()));
        // Log entries start with the method and path, so this checks that genre=4 reached the
        // movies/all POST.
        assertTrue(server.requestLog().stream().anyMatch(r -> r.startsWith("POST movies/all/") && r.contains("genre=4")));

        controller.newIntent(link("welvibex://no-such-screen"));
        waitForTop(activity, MainTabsFragment.class);
        // Tab position 1 is Top Picks, the fallback for the unknown link.
        assertEquals(1, activity.binding.tabLayout.getSelectedTabPosition());
    }
}
