package com.welvibex.android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.androidapp.R;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import app.ui.listeners.MovieDetailFragment;
import views.SourceEntry;

/**
 * A movie tapped on Top Picks opens its detail: its title, a row per source to watch it on,
 * related rows; the watchlist button and the watched option reach the server.
 */
public class MovieDetailTest extends DetailTestBase {

    @Test
    public void movieFromTopPicksShowsItsDetailAndTogglesReachTheServer() throws Exception {
        skipOnboarding();
        String uid = logIn("movies@example.com");
        MainActivity activity = launchMainActivity().get();
        Video movie = openFromTopPicks(activity, Video.Type.movie, video -> true);
        MovieDetailFragment detail = waitForTop(activity, MovieDetailFragment.class);
        waitShown(activity, "the movie's data", () -> detail.movieData != null);
        JsonNode title = catalogue("movies", movie.getId());

        assertEquals(title.path("name").asText(), detail.getBackdrop().backdrop.videoTitle.getText().toString());
        Set<Integer> sources = new HashSet<>();
        title.path("sources").forEach(s -> sources.add(s.path("id").asInt()));
        LinearLayout rows = (LinearLayout) detail.getSourcesPanel().sourcesPanels;
        assertEquals(sources.size(), rows.getChildCount());
        // The first source row shows under the backdrop without scrolling, also with the overlay ad's slot.
        waitShown(activity, "the overlay ad", () -> detail.adSlots.get(2).webView != null);
        runFrames(activity, 300);
        assertTrue(inWindow(rows.getChildAt(0)).bottom <= activity.getWindow().getDecorView().getHeight());
        // The backdrop lies behind the see-through toolbar, so its white back arrow is not on the window's white.
        android.graphics.Rect bar = inWindow(activity.getToolbar());
        android.graphics.Bitmap screen = BitmapFactory.decodeFile(saveScreenshot(activity, "movie_detail").getPath());
        assertNotEquals(Color.WHITE, screen.getPixel(bar.left + 2, bar.centerY()));
        for (int i = 0; i < rows.getChildCount(); i++) {
            SourceEntry entry = ((panel.SourcePanelHolder) rows.getChildAt(i).getTag()).panelContent.item;
            assertTrue(sources.contains((int) entry.kind.getId()));
        }
        assertFalse(views(detail.getRelatedRows(), BrowseCell.class, cell -> true).isEmpty());

        detail.getBackdrop().favoritesButton.performClick();
        waitUntil("the server's watchlist entry", () -> server.read(a -> a.user(uid).favoriteMovies.containsKey(movie.getId())));
        detail.getBackdrop().videoInfoOverflow.performClick();
        pickOption(detail.actionBarController, activity.getString(R.string.mark_as_watched_b));
        waitUntil("the server's watched mark", () -> server.read(a -> a.user(uid).watchedMovies.containsKey(movie.getId())));
    }
}

