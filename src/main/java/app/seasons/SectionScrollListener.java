/*
 * Scroll listener for a section list that records the first visible item and its left edge in the
 * shared SectionState and requests the next page near the end. Recording stops while state.loading
 * is set, letting ScrollRestorer apply a saved position without it being overwritten.
 */
package app.seasons;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.DeferredAction;

import com.welvibex.android.Application;

public final class SectionScrollListener extends RecyclerView.OnScrollListener {
    public final SectionState state;

    public SectionScrollListener(SectionState state) {
        this.state = state;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Skipped while a restore is pending or no RecyclerView is attached to the state.
        if (state.loading || state.recyclerView == null) {
            return;
        }

        state.restoring = true;
        Application.instance.post(new DeferredAction(this, 4));

        LinearLayoutManager m = (LinearLayoutManager)view.getLayoutManager();
        state.scrollPosition = m.findFirstVisibleItemPosition();
        View first = m.findViewByPosition(state.scrollPosition);
        // The left edge is stored because the list scrolls horizontally; ScrollRestorer uses it as
        // the offset.
        state.scrollOffset = first == null ? 0 : first.getLeft();

        if (state.section.getSection_response().isEndReached()) {
            return;
        }
        int lastVisibleItem = m.findLastVisibleItemPosition();
        // Loading starts within three items of the end: with 20 items, last visible 17 loads and
        // 16 returns.
        if (lastVisibleItem < state.callback.getItemCount() - 3) {
            return;
        }

        // One request at a time: an active request blocks another.
        if (state.section.getSection_response().getActiveRequest() != null) {
            return;
        }
        state.section.getSection_response().loadCells(state.section.getRequest(), new SectionLoadCallback(state), false);
    }
}
