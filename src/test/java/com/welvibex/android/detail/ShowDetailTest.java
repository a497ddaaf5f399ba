/*
 * Checks a show's detail against the catalogue: the header reads "Season N" for the adapter's
 * current season, and each episode row's title is one of that season's episode names. The other
 * show tests share episodeRows, which requires the adapter's third item to be an episode and
 * scrolls so item 1 sits at the top. It then runs frames and collects every EpisodeCell in the
 * list.
 */
package com.welvibex.android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.show.EpisodeShow;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.EpisodeCell;
import com.welvibex.androidapp.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.seasons.ShowDetailFragment;

/** A show tapped on Top Picks opens its detail: below the backdrop, the season header and the season's episodes. */
public class ShowDetailTest extends DetailTestBase {

    @Test
    public void showFromTopPicksListsItsSeasonAndEpisodes() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        Video show = openFromTopPicks(activity, Video.Type.show, video -> true);
        ShowDetailFragment detail = waitForTop(activity, ShowDetailFragment.class);
        List<EpisodeCell> cells = episodeRows(activity, detail);

        TextView header = detail.getView().findViewById(R.id.seasonName);
        int season = detail.adapter.show.getCurrentSeasonNumber();
        assertEquals("Season " + season, header.getText().toString());
        List<String> names = new ArrayList<>();
        // Seasons are matched by their number field, so if no catalogue season has the current
        // number, names stays empty and the first title assertion fails.
        for (JsonNode s : catalogue("shows", show.getId()).path("seasons")) {
            if (s.path("number").asInt() == season) s.path("episodes").forEach(e -> names.add(e.path("name").asText()));
        }
        assertFalse(cells.isEmpty());
        for (EpisodeCell cell : cells) {
            TextView title = cell.findViewById(R.id.episodeTitle);
            assertTrue(title.getText() + " in season " + season, names.contains(title.getText().toString()));
        }
    }

    /** Scrolls the show's list past the backdrop (and its ad) and returns the episode rows shown. */
    static List<EpisodeCell> episodeRows(MainActivity activity, ShowDetailFragment detail) {
        RecyclerView list = detail.getView().findViewById(R.id.recycler_view);
        // An EpisodeShow at index 2 is taken as the sign that the season's episodes are in, with
        // items 0 and 1 ahead of them.
        waitShown(activity, "the season's episodes", () -> detail.adapter.items.size() > 2
                && detail.adapter.items.get(2) instanceof EpisodeShow);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        runFrames(activity, 300);
        return views(list, EpisodeCell.class, cell -> true);
    }
}
