/*
 * Loads the next page of search results when scrolling nears the end of the list. History mode, a
 * reached end and an inactive fragment skip it.
 */
package search;

import com.welvibex.android.Application;
import com.welvibex.android.model.browse.ScrollListener;
import com.welvibex.android.view.MainActivity;

public final class SearchScrollListener extends ScrollListener {
    public final MainActivity activity;

    public final SearchFragment fragment;

    public SearchScrollListener(SearchFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void OnScroll(int position) {
        if (fragment.contentType3 == ListMode.history || fragment.endReached || !fragment.isAttachedAndActive())
            return;

        // While pendingValue is set it only moves forward to the first visible position. Loading
        // is held until position falls below it; then setLoading(false) runs and the end check
        // follows.
        if (fragment.pendingValue != null) {
            int x = fragment.layoutManager.findFirstVisibleItemPosition();

            if (x > fragment.pendingValue)
                fragment.pendingValue = x;

            if (position >= fragment.pendingValue)
                return;

            fragment.setLoading(false);
        }

        // Loads once fewer than 20 items remain past position: with 100 items, position 81 loads
        // and 80 does not.
        if (fragment.adapter.getItemCount() - position < 20) {
            // A pending delayed search is cancelled first, so only this load runs.
            if (fragment.debounceRunnable != null) {
                Application.instance.removeCallbacks(fragment.debounceRunnable);
                fragment.debounceRunnable = null;
            }

            fragment.suppressSearch = false;

            fragment.loadSearch(this.activity);
        }
    }
}
