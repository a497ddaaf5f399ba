/*
 * Seeds a user's server account with favorite movie 10001 and favorite show 20001 before launch,
 * so the tab's first load sees them. After opening the Watchlist tab it checks that exactly those
 * two ids are listed. It then removes the show through its cell's overflow toggle and waits for
 * both the server and the list to drop it.
 */
package com.welvibex.android.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.model.favorite.Favorite;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.favorites.ui.WatchlistFragment;
import app.ui2.MainTabsFragment;

/** Tab 2 lists the user's watchlist from the server; removing a show takes it off the list and the server. */
public class WatchlistTabTest extends AppTestBase {

    static List<Long> listed(WatchlistFragment watchlist) {
        List<Long> ids = new ArrayList<>();
        // Every adapter item is cast to Favorite, so items must hold only Favorite entries. The
        // ids keep the adapter's order.
        for (Object item : watchlist.adapter.items) ids.add(((Favorite) item).getId());
        return ids;
    }

    /** Selects the Watchlist tab once the main tabs show, and returns its page. */
    static WatchlistFragment openWatchlist(MainActivity activity) {
        waitUntil("the main tabs", () -> activity.getBackStackFragment(0) instanceof MainTabsFragment
                && ((MainTabsFragment) activity.getBackStackFragment(0)).adapter != null);
        MainTabsFragment tabs = (MainTabsFragment) activity.getBackStackFragment(0);
        // Index 2 is the third tab. Its page is looked up by tag "f2", which ViewPager2's
        // FragmentStateAdapter gives the fragment at position 2 when item ids equal positions.
        activity.binding.tabLayout.getTabAt(2).select();
        waitUntil("the watchlist page", () -> tabs.getChildFragmentManager().findFragmentByTag("f2") != null);
        WatchlistFragment watchlist = (WatchlistFragment) tabs.getChildFragmentManager().findFragmentByTag("f2");
        return watchlist;
    }

    @Test
    public void listsMoviesAndShowsAndRemovesOne() throws Exception {
        skipOnboarding();
        String uid = logIn("watcher@example.com");
        server.read(accounts -> accounts.user(uid).favoriteMovies.put(10001L, 1L));
        server.read(accounts -> accounts.user(uid).favoriteShows.put(20001L, 2L));
        MainActivity activity = launchMainActivity().get();
        WatchlistFragment watchlist = openWatchlist(activity);
        waitUntil("the watchlist", () -> watchlist.adapter != null && listed(watchlist).size() == 2);
        assertTrue(listed(watchlist).containsAll(List.of(10001L, 20001L)));
        runFrames(activity, 300);
        saveScreenshot(activity, "watchlist");

        // cell returns null when the show's cell is not shown, so choose then fails instead of
        // picking an option.
        CellOverflow.choose(CellOverflow.cell(watchlist.getView(), 20001L), R.id.toggle_favorite);
        waitUntil("the show off the server's watchlist", () -> server.read(a -> !a.user(uid).favoriteShows.containsKey(20001L)));
        // equals checks both size and order, so exactly the movie must remain.
        waitUntil("the show off the list", () -> listed(watchlist).equals(List.of(10001L)));
    }
}
