/*
 * Opens a show's info page from its title and waits for the catalogue description to appear as a
 * text view, then taps the first genre chip. It checks that the filtered list that comes up has
 * the genre as the toolbar title and that every listed show has that genre in its catalogue entry.
 */
package com.welvibex.android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.androidapp.R;

import org.junit.Test;

import java.util.List;

import app.browse.filter.FilteredBrowseFragment;
import app.seasons.ShowDetailFragment;
import app.seasons.ShowInfoFragment;

/** A show's title opens its info page; a genre chip there opens the list of that genre's shows. */
public class ShowInfoTest extends DetailTestBase {

    @Test
    public void infoShowsTheDescriptionAndAGenreChipOpensItsShows() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        Video show = openFromTopPicks(activity, Video.Type.show, video -> true);
        ShowDetailFragment detail = waitForTop(activity, ShowDetailFragment.class);
        // Waiting for the episode rows makes the detail fully loaded before its title is tapped.
        ShowDetailTest.episodeRows(activity, detail);
        JsonNode title = catalogue("shows", show.getId());

        detail.backdrop.videoTitle.performClick();
        ShowInfoFragment info = waitForTop(activity, ShowInfoFragment.class);
        waitShown(activity, "the description", () -> !views(info.getView(), TextView.class,
                text -> title.path("description").asText().contentEquals(text.getText())).isEmpty());
        // get(0) takes the first genre chip found; with no chip the list is empty and get throws.
        TextView chip = views(info.getView(), TextView.class, text -> text.getId() == R.id.genre_button).get(0);
        String genre = chip.getText().toString();
        chip.performClick();

        FilteredBrowseFragment list = waitForTop(activity, FilteredBrowseFragment.class);
        waitShown(activity, genre + " shows", () -> !views(list.getView(), BrowseCell.class, cell -> cell.video != null).isEmpty());
        assertEquals(genre, activity.getToolbar().getTitle().toString());
        // Only cells bound to a video count, so cells with a null video are left out of both the
        // wait and the genre check.
        for (BrowseCell cell : views(list.getView(), BrowseCell.class, cell -> cell.video != null)) {
            List<String> genres = new java.util.ArrayList<>();
            catalogue("shows", cell.video.getId()).path("genre").forEach(g -> genres.add(g.asText()));
            assertTrue(cell.video.getName() + " " + genres, genres.contains(genre));
        }
    }
}
