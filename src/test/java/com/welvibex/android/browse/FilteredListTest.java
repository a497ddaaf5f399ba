/*
 * A test that opens "See all" on Popular Movies and checks that the shown items match the start of
 * the server's full answer and that the list starts right under the toolbar. It then opens the
 * filter screen, taps every visible genre row, picks two entries in the dialog that opens and
 * confirms the choice. The narrowed list must match the server's answer to the app's genre request
 * and hold fewer items than the full list. Finally, three back presses unwind to Top Picks.
 */
package com.welvibex.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.browse.filter.FilterSettingsFragment;
import app.browse.filter.FilterValueViewHolder;
import app.browse.filter.FilteredBrowseFragment;
import app.browse.filter.FilteringFragment;
import app.filter2.GenreFilter;

/** A section's "See all" lists what the server has for it; picking a genre in the filter screen narrows the list to that genre. */
public class FilteredListTest extends BrowseTestBase {

    @Test
    public void seeAllListsTheSectionAndAGenreNarrowsIt() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        FilteredBrowseFragment all = openSeeAll(activity, "Popular Movies");
        List<Long> popular = ids(ask(allPages(lastRequest("movies/all"))).path("movie"));
        // Only the loaded items are compared, so the server's full list is cut to the adapter's
        // data count.
        assertEquals(popular.subList(0, all.adapter.getDataCount()), shownIds(all.adapter));
        // The list and the filter settings begin right under their bars, with no blank band.
        runFrames(activity, 300);
        assertEquals(inWindow(activity.getToolbar()).bottom, inWindow(all.getContentView().getChildAt(0)).top);

        shadowOf(activity).clickMenuItem(R.id.action_filter);
        FilteringFragment filtering = waitForTop(activity, FilteringFragment.class);
        // The settings page is looked up by its pager tag on the filtering screen's child fragment
        // manager.
        FilterSettingsFragment settings = (FilterSettingsFragment) filtering.getChildFragmentManager().findFragmentByTag("f0");
        RecyclerView rows = settings.getView().findViewById(R.id.content_view);
        assertEquals(inWindow(filtering.getBinding().slidingTabs).bottom, inWindow(rows.getChildAt(0)).top);
        // Only rows already laid out are visited. Each row holding a genre filter is tapped, which
        // opens the genre dialog.
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder row = rows.getChildViewHolder(rows.getChildAt(i));
            if (row instanceof FilterValueViewHolder && ((FilterValueViewHolder) row).filter instanceof GenreFilter) row.itemView.performClick();
        }
        // idle lets the dialog appear before getLatestDialog looks it up.
        idle();
        ExpandableListView genres = ShadowDialog.getLatestDialog().findViewById(R.id.filterListView);
        // The child views at positions 1 and 2 are clicked with matching position and id, and the
        // dialog runs idle in between.
        genres.performItemClick(genres.getChildAt(1), 1, 1);
        idle();
        genres.performItemClick(genres.getChildAt(2), 2, 2);
        // button1 is the dialog's positive button, which confirms the picked genres.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        saveScreenshot(activity, "filter_settings");
        // The click on the settings view's root puts a new filtered list on top, which
        // filteredList then waits for.
        filtering.settingsBinding.getRoot().performClick();

        FilteredBrowseFragment narrowed = filteredList(activity);
        String genreRequest = lastRequest("movies/all");
        // The genre must appear in the request's query before its answer is used as the expected
        // list.
        assertTrue(genreRequest, genreRequest.contains("genre="));
        List<Long> expected = ids(ask(allPages(genreRequest)).path("movie"));
        assertEquals(expected.subList(0, narrowed.adapter.getDataCount()), shownIds(narrowed.adapter));
        // A strictly shorter answer shows that the genre narrowed the list.
        assertTrue(expected.size() < popular.size());
        saveScreenshot(activity, "filtered_genre");
        // The first back press leaves the narrowed list, the second the filter screen and the
        // third the original list; openTopPicks then confirms that Top Picks is showing again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitForTop(activity, FilteringFragment.class);
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitForTop(activity, FilteredBrowseFragment.class);
        activity.getOnBackPressedDispatcher().onBackPressed();
        openTopPicks(activity);
    }
}
