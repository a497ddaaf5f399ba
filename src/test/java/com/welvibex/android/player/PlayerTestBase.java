package com.welvibex.android.player;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;

import app.toppicks.TopPicksFragment;
import app.ui.listeners.MovieDetailFragment;
import app.ui2.MainTabsFragment;

/** Player and ad tests start on Top Picks and open what a user taps there: a row, or a movie's detail. */
abstract class PlayerTestBase extends AppTestBase {

    /** The movie cell Undertow Radio (on Riverlight, an embedded source with a VAST tag) shows on Top Picks. */
    static final long MOVIE_ID = 10018L;

    /** Taps the movie's cell on Top Picks and waits for its detail with its data. */
    static MovieDetailFragment openMovie(MainActivity activity) {
        View[] cell = new View[1];
        waitUntil("the movie's cell on Top Picks", () -> (cell[0] = cell(activity.getWindow().getDecorView())) != null);
        runFrames(activity, 300);
        cell[0].performClick();
        MovieDetailFragment detail = waitForTop(activity, MovieDetailFragment.class);
        waitUntil("the movie's data", () -> detail.movieData != null);
        return detail;
    }

    /** Scrolls Top Picks to the row with the title and returns its holder once laid out. */
    static RecyclerView.ViewHolder topPicksRow(MainActivity activity, String title) {
        int[] row = {0};
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("the Top Picks row " + title, () -> {
            Fragment tabs = activity.getBackStackFragment(0);
            Fragment page = tabs instanceof MainTabsFragment ? tabs.getChildFragmentManager().findFragmentByTag("f1") : null;
            if (!(page instanceof TopPicksFragment) || ((TopPicksFragment) page).adapter == null) return false;
            TopPicksFragment topPicks = (TopPicksFragment) page;
            for (int i = 1; row[0] == 0 && i < topPicks.adapter.getItemCount(); i++) {
                if (title.equals(topPicks.adapter.getSectionItem(i).section.getTitle())) row[0] = i;
            }
            list[0] = (RecyclerView) topPicks.getScrollView();
            list[0].scrollToPosition(row[0]);
            runFrames(activity, 16);
            return row[0] > 0 && list[0].findViewHolderForAdapterPosition(row[0]) != null;
        });
        runFrames(activity, 300);
        return list[0].findViewHolderForAdapterPosition(row[0]);
    }

    private static View cell(View view) {
        if (view instanceof BrowseCell && ((BrowseCell) view).video instanceof Video
                && ((Video) ((BrowseCell) view).video).getId() == MOVIE_ID) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
