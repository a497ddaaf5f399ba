/*
 * Opens a movie from Top Picks and waits for its detail data, then taps the backdrop's title. On
 * the info page that comes to the top, it compares text views against the catalogue entry read for
 * the movie's id.
 */
package com.welvibex.android.detail;

import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import app.ui.listeners.MovieDetailFragment;
import app.ui.listeners.MovieInfoFragment;

/** A movie's title on its detail opens its info page with its description and director. */
public class MovieInfoTest extends DetailTestBase {

    @Test
    public void titleOpensTheMoviesInfo() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        Video movie = openFromTopPicks(activity, Video.Type.movie, video -> true);
        MovieDetailFragment detail = waitForTop(activity, MovieDetailFragment.class);
        waitShown(activity, "the movie's data", () -> detail.movieData != null);
        JsonNode title = catalogue("movies", movie.getId());

        detail.getBackdrop().videoTitle.performClick();
        MovieInfoFragment info = waitForTop(activity, MovieInfoFragment.class);
        // Each field gets its own wait with its own label. The loop variable can be captured by
        // the lambda because each iteration's variable is effectively final.
        for (String field : new String[] {"description", "director"}) {
            waitShown(activity, "the " + field, () -> !views(info.getView(), TextView.class,
                    text -> title.path(field).asText().contentEquals(text.getText())).isEmpty());
        }
    }
}
