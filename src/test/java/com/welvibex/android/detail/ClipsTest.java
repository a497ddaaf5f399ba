/*
 * A test that finds a Top Picks movie with more than one clip in the server catalogue and opens
 * its detail page. It picks "Watch trailer" from the backdrop's overflow menu and checks that the
 * clip list shows the catalogue's clip names in order. It then taps the first clip and checks that
 * the embedded source player starts with the clip's file address and a title ending in the clip's
 * name. clipNames reads the catalogue file on each call and serves both the cell search and the
 * expected list.
 */
package com.welvibex.android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.player.PlayerVideoData;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.source.EmbeddedSourceActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.androidapp.R;
import com.welvibex.stub.server.BackendServer;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.MovieDetailFragment;
import clip.browse.ClipsFragment;

/** A movie's "Watch trailer" lists its clips when it has several; a tapped clip plays. */
public class ClipsTest extends DetailTestBase {

    @Test
    public void trailersListTheMoviesClipsAndOnePlays() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        // A movie with a single clip is excluded, because the list tested here appears only when
        // there are several.
        Video movie = openFromTopPicks(activity, Video.Type.movie, video -> clipNames(video.getId()).size() > 1);
        MovieDetailFragment detail = waitForTop(activity, MovieDetailFragment.class);
        // The overflow and its options depend on the movie's data, so the test waits for it first.
        waitShown(activity, "the movie's data", () -> detail.movieData != null);

        detail.getBackdrop().videoInfoOverflow.performClick();
        pickOption(detail.actionBarController, activity.getString(R.string.watch_trailer));
        ClipsFragment clips = waitForTop(activity, ClipsFragment.class);
        RecyclerView list = clips.getView().findViewById(R.id.content_view);
        waitShown(activity, "the clips", () -> list.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        views(list, BrowseCell.class, cell -> true).forEach(cell -> shown.add(cell.video.getName()));
        // The names are compared in view order against the catalogue file's order.
        assertEquals(clipNames(movie.getId()), shown);

        BrowseCell first = views(list, BrowseCell.class, cell -> true).get(0);
        first.performClick();
        Intent[] started = new Intent[1];
        // The lambda cannot assign a local variable, so the started intent is stored in a
        // one-element array.
        waitUntil("the player's start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        PlayerVideoData video = started[0].getParcelableExtra("video_data");
        assertEquals(EmbeddedSourceActivity.class.getName(), started[0].getComponent().getClassName());
        // The clip's video link on its source redirects to the file the player is given.
        assertEquals(server.getBaseUrl() + "watch/45/clip/" + first.video.getId() + "/video/file", video.getVideoUrl());
        // Only the end of the title is checked, so any text the player puts before the clip name
        // is allowed.
        assertTrue(video.getVideoTitle(), video.getVideoTitle().endsWith(first.video.getName()));
    }

    /**
     * Gathers, in file order, the names of the catalogue clips whose parent_id equals the given
     * id. A read failure becomes an AssertionError so that the method can be called from a
     * Predicate lambda.
     */
    static List<String> clipNames(long parentId) {
        List<String> names = new ArrayList<>();
        try {
            for (JsonNode clip : new ObjectMapper().readTree(new File(BackendServer.CATALOGUE_PATH)).path("clips")) {
                if (clip.path("parent_id").asLong() == parentId) names.add(clip.path("name").asText());
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return names;
    }
}
