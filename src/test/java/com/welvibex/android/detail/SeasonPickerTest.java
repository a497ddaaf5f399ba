/*
 * Notes a show's current season and opens the picker from the header's clickable area. It taps a
 * row whose name does not end in that number, then, back on the show's detail, checks the current
 * season, the header text and every shown episode title against the picked season's catalogue
 * entry. The static seasons helper reads a show's seasons array and turns a read failure into an
 * AssertionError, so lambdas can call it.
 */
package com.welvibex.android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.EpisodeCell;
import com.welvibex.androidapp.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.seasons.SeasonRowHolder;
import app.seasons.SeasonSelectorFragment;
import app.seasons.ShowDetailFragment;

/** The season header of a show opens the season picker; the season picked there is the one the show then lists. */
public class SeasonPickerTest extends DetailTestBase {

    @Test
    public void pickedSeasonIsShown() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        // The filter calls seasons for each candidate, so only a show with at least two catalogue
        // seasons is chosen, which leaves the picker a row other than the current one.
        Video show = openFromTopPicks(activity, Video.Type.show, video -> seasons(video.getId()).size() > 1);
        ShowDetailFragment detail = waitForTop(activity, ShowDetailFragment.class);
        // Called for its wait and scroll only, so the detail has its episodes before the current
        // season number is read.
        ShowDetailTest.episodeRows(activity, detail);
        int current = detail.adapter.show.getCurrentSeasonNumber();

        detail.getView().findViewById(R.id.clickable_area).performClick();
        SeasonSelectorFragment picker = waitForTop(activity, SeasonSelectorFragment.class);
        RecyclerView list = picker.getView().findViewById(R.id.seasons);
        waitShown(activity, "the season rows", () -> list.getChildCount() > 1);
        SeasonRowHolder other = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // The last row whose text does not end with a space plus the current number wins. The
            // space keeps current season 1 from matching a name ending in 11.
            if (holder instanceof SeasonRowHolder && !((SeasonRowHolder) holder).nameView.getText().toString().endsWith(" " + current)) other = (SeasonRowHolder) holder;
        }
        String picked = other.nameView.getText().toString();
        other.itemView.performClick();

        ShowDetailFragment back = waitForTop(activity, ShowDetailFragment.class);
        List<EpisodeCell> cells = ShowDetailTest.episodeRows(activity, back);
        int season = back.adapter.show.getCurrentSeasonNumber();
        assertTrue(picked + " vs " + season, picked.endsWith(" " + season));
        assertEquals("Season " + season, ((TextView) back.getView().findViewById(R.id.seasonName)).getText().toString());
        List<String> names = new ArrayList<>();
        for (JsonNode s : seasons(show.getId())) {
            if (s.path("number").asInt() == season) s.path("episodes").forEach(e -> names.add(e.path("name").asText()));
        }
        assertFalse(cells.isEmpty());
        for (EpisodeCell cell : cells) {
            String title = ((TextView) cell.findViewById(R.id.episodeTitle)).getText().toString();
            assertTrue(title + " in season " + season, names.contains(title));
        }
    }

    static JsonNode seasons(long showId) {
        try {
            return catalogue("shows", showId).path("seasons");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
