package com.welvibex.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.model.filtering.FilterSet;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import java.util.List;

import app.browse.filter.FilterHistoryFragment;
import app.browse.filter.FilteredBrowseFragment;
import app.browse.filter.FilteringFragment;

/** The filter screen's history tab lists the user's saved filter sets from the server; tapping one lists what it selects. */
public class FilterHistoryTest extends BrowseTestBase {

    @Test
    public void historyListsSavedSetsAndAppliesOne() throws Exception {
        skipOnboarding();
        signIn();
        String name = ask("filters/history/add?type=movie&genre=3&sort=popular").path("name").asText();
        MainActivity activity = launchMainActivity().get();
        openSeeAll(activity, "Popular Movies");
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        FilteringFragment filtering = waitForTop(activity, FilteringFragment.class);
        filtering.getBinding().slidingTabs.getTabAt(1).select();
        waitUntil("the history page", () -> filtering.getChildFragmentManager().findFragmentByTag("f1") != null);
        FilterHistoryFragment history = (FilterHistoryFragment) filtering.getChildFragmentManager().findFragmentByTag("f1");
        waitUntil("the saved sets", () -> history.adapter != null && history.adapter.sets.size() == 1);
        runFrames(activity, 500);
        assertEquals(name, ((FilterSet) history.adapter.sets.get(0)).getName());
        // That one set is the whole history, so its row, the last one, shows no page progress.
        assertTrue(history.progressPortion.getVisibility() != View.VISIBLE);
        saveScreenshot(activity, "filter_history");

        RecyclerView rows = (RecyclerView) history.getScrollView();
        // The first saved set lies right under the tabs, with no blank band.
        assertEquals(inWindow(filtering.getBinding().slidingTabs).bottom, inWindow(rows.getChildAt(0)).top);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        FilteredBrowseFragment applied = filteredList(activity);
        assertEquals(name, activity.getToolbar().getTitle().toString());
        String request = lastRequest("movies/all");
        assertTrue(request, request.contains("genre=3"));
        List<Long> expected = ids(ask(allPages(request)).path("movie"));
        assertEquals(expected.subList(0, applied.adapter.getDataCount()), shownIds(applied.adapter));
    }
}
