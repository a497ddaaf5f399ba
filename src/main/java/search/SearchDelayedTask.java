/*
 * Runnable for SearchFragment whose action code picks one of three steps, each skipped unless the
 * fragment is attached and active. Code 0 hides the adapter's loading row and saves the first
 * visible position in pendingValue. Code 1 ends the loading state, clears debounceRunnable and
 * loads the search if DataManager reports data loaded, else turns loading back on. Any other code
 * clears pendingValue and shows the loading row.
 */
package search;

import app.config.DataManager;
import app.toppicks.TopPicksFragment;

public final class SearchDelayedTask implements Runnable {
    public final int action;

    public final SearchFragment fragment;

    public SearchDelayedTask(SearchFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SearchFragment searchFragment;
        int index;
        switch (action) {
            case 0:
                index = SearchFragment.DEFAULT_INDEX;
                if (fragment.isAttachedAndActive()) {
                    fragment.adapter.setLoadingVisible(false);

                    // SearchScrollListener holds back further loads while the scrolled position
                    // stays at or beyond this saved position.
                    fragment.pendingValue = fragment.layoutManager.findFirstVisibleItemPosition();
                }
                break;
            case 1:
                searchFragment = fragment;
                index = SearchFragment.DEFAULT_INDEX;

                if (searchFragment.isAttachedAndActive()) {
                    searchFragment.setLoading(false);

                    // Once debounceRunnable is cleared, SearchScrollListener has no pending search
                    // left to cancel.
                    searchFragment.debounceRunnable = null;

                    // The first flag is true only when this fragment is also a TopPicksFragment.
                    boolean loaded = DataManager.getInstance().isLoaded((Object) searchFragment instanceof TopPicksFragment, true);

                    if (loaded) {
                        searchFragment.loadSearch(searchFragment.getMainActivity());
                    } else {
                        // Without loaded data the loading state is turned back on instead of
                        // searching.
                        searchFragment.setLoading(true);
                    }
                }
                break;
            default:
                searchFragment = fragment;
                index = SearchFragment.DEFAULT_INDEX;

                if (searchFragment.isAttachedAndActive()) {
                    searchFragment.pendingValue = null;
                    searchFragment.adapter.setLoadingVisible(true);
                }
                break;
        }
    }
}
