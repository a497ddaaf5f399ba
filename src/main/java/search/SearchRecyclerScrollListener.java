/*
 * Hides the keyboard on every scroll state change of the results list, including the return to
 * idle, but only while the fragment is attached and active.
 */
package search;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchRecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final SearchFragment fragment;

    public SearchRecyclerScrollListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);

        if (fragment.isAttachedAndActive())
            fragment.hideKeyboard();
    }
}
