/*
 * Logs in, opens a show from Top Picks and taps the watched mark of its first episode row. It then
 * requires the server's record of that user to hold the episode's id as watched, and a cell with
 * that id to show its icon with an orange SRC_ATOP color filter.
 */
package com.welvibex.android.detail;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;

import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.EpisodeCell;
import com.welvibex.androidapp.R;

import org.junit.Test;

import app.seasons.ShowDetailFragment;

/** The watched mark of an episode row sends the mark to the server, and the row shows it marked. */
public class EpisodeWatchedTest extends DetailTestBase {

    @Test
    public void watchedMarkReachesTheServerAndShows() throws Exception {
        skipOnboarding();
        String uid = logIn("episodes@example.com");
        MainActivity activity = launchMainActivity().get();
        openFromTopPicks(activity, Video.Type.show, video -> true);
        ShowDetailFragment detail = waitForTop(activity, ShowDetailFragment.class);
        long id = ShowDetailTest.episodeRows(activity, detail).get(0).episode.getId();

        ShowDetailTest.episodeRows(activity, detail).get(0).findViewById(R.id.watchedMark).performClick();
        waitUntil("the server's watched mark", () -> server.read(a -> a.user(uid).watchedEpisodes.containsKey(id)));
        // PorterDuffColorFilter equality compares color and mode, so the icon's filter matches
        // only when it was tinted with exactly this pair.
        PorterDuffColorFilter marked = new PorterDuffColorFilter(activity.getColor(R.color.app_orange), PorterDuff.Mode.SRC_ATOP);
        waitShown(activity, "the row's watched mark", () -> !views(detail.getView(), EpisodeCell.class, cell -> cell.episode.getId() == id
                && marked.equals(((ImageView) cell.findViewById(R.id.watchedMarkIcon)).getColorFilter())).isEmpty());
    }
}
