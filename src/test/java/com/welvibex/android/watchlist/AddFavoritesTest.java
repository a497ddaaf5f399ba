/*
 * Runs the onboarding tour against the test server without skipping it. A logged-in user picks a
 * recommended show, then searches "harbor" and taps the result with id 10004. The test then checks
 * that the server account's favorite maps hold both ids. Going back returns to the add-favorites
 * step. The test taps the first child of the bottom overlay, skips the get-notified step and reads
 * the Watchlist tab through WatchlistTabTest's static helpers.
 */
package com.welvibex.android.watchlist;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import java.util.List;

import app.favorites.ui.AddFavoritesFragment;
import app.favorites.ui.WatchlistFragment;
import app.intro.GetStartedFragment;
import search.SearchFragment;
import search.SearchResultPresenter;

/** In the tour's add-to-watchlist step a signed-in user picks a recommended show and a searched movie; both reach the server and the Watchlist tab. */
public class AddFavoritesTest extends AppTestBase {

    @Test
    public void recommendedAndSearchedTitlesReachTheWatchlist() throws Exception {
        String uid = logIn("picker@example.com");
        MainActivity activity = launchMainActivity().get();
        // The picked show's id is kept so that the server account and the Watchlist tab can be
        // checked for it later.
        long showId = pickRecommended(activity, Video.Type.show);

        shadowOf(activity).clickMenuItem(R.id.action_search);
        SearchFragment search = waitForTop(activity, SearchFragment.class);
        ((EditText) activity.getToolbar().findViewById(R.id.search_input)).setText("harbor");
        runFrames(activity, 1000);
        waitUntil("the results", () -> !search.searchResults.isEmpty() && search.searchCall == null);
        runFrames(activity, 300);
        RecyclerView list = search.binding.recyclerView;
        // Only rows the RecyclerView has laid out are scanned. Result 10004 must be among the
        // current children, and every such row whose presenter has that id is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = search.adapter.getItem(list.getChildLayoutPosition(list.getChildAt(i)));
            if (item instanceof SearchResultPresenter && ((SearchResultPresenter) item).result.getId() == 10004L) list.getChildAt(i).performClick();
        }
        // Both ids are checked in one read, so the wait ends only once the movie and the show are
        // both stored.
        waitUntil("both on the server's watchlist", () -> server.read(a -> a.user(uid).favoriteMovies.containsKey(10004L) && a.user(uid).favoriteShows.containsKey(showId)));

        // Back leaves search; the next line checks that the add-favorites step is on top again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitForTop(activity, AddFavoritesFragment.class);
        activity.binding.bottomOverlayContainer.getChildAt(0).performClick();
        // Once the picks are synced the tour goes on at its "get notified" step; skipping it opens the main tabs.
        waitUntil("the get-notified step", () -> activity.getBackStackFragment(0) instanceof GetStartedFragment);
        shadowOf(activity).clickMenuItem(R.id.intro_skip);
        WatchlistFragment watchlist = WatchlistTabTest.openWatchlist(activity);
        // containsAll allows other entries and any order, so the list only has to include both
        // picks.
        waitUntil("both on the watchlist", () -> watchlist.adapter != null && WatchlistTabTest.listed(watchlist).containsAll(List.of(10004L, showId)));
    }
}
