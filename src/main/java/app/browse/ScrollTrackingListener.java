/*
 * Updates the fragment's first visible position on each scroll and, from it, decides whether
 * BrowseAdapter should fade in entries and from which position.
 */
package app.browse;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;

import java.util.Objects;

/**
 * Keeps track of the visible position of the first item in the list.
 */
public final class ScrollTrackingListener extends RecyclerView.OnScrollListener {
    public final BaseBrowseFragment fragment;

    public ScrollTrackingListener(final BaseBrowseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        e_2.p(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);

        final BaseBrowseFragment fragment = this.fragment;
        if (!fragment.isAttachedAndActive()) {
            return;
        }

        final int firstPosition = Objects.requireNonNull(fragment.layoutManager)
                .findFirstVisibleItemPosition();
        fragment.firstVisiblePosition = firstPosition;

        // Away from the top, entry animations are turned off and the start position follows the
        // first visible row, never earlier than the leading rows.
        if (firstPosition != 0) {
            final BrowseAdapter adapter = Objects.requireNonNull(fragment.adapter);
            final int firstAnimatePosition = Math.max(fragment.firstVisiblePosition, Objects.requireNonNull(fragment.adapter).getLeadingCount());

            adapter.animateEntries = false;
            adapter.animateFromPosition = firstAnimatePosition;
        } else {
            final int childCount = recyclerView.getChildCount();
            final int leadingCount = Objects.requireNonNull(fragment.adapter).getLeadingCount();
            // With no data cells laid out there is nothing to measure.
            if (childCount <= leadingCount) {
                return;
            }

            // At the top only when the first child's top lies exactly on the list's top padding.
            final boolean atTop = (fragment.getContentView().getChildAt(0).getTop() - recyclerView.getPaddingTop()) == 0;

            // Only vertical movement changes the flag; animations are turned on when the list is
            // at the top, starting after the leading rows.
            if (dy != 0) {
                final BrowseAdapter adapter = Objects.requireNonNull(fragment.adapter);
                final int adapterLeadingCount = Objects.requireNonNull(fragment.adapter).getLeadingCount();

                adapter.animateEntries = atTop;
                adapter.animateFromPosition = adapterLeadingCount;
            }
        }
    }
}
