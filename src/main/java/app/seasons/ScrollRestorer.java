/*
 * Runnable that puts a list back at the saved first position and pixel offset, but only when the
 * RecyclerView it was given is still the one recorded in the shared SectionState. recyclerView
 * must be assigned before run is posted.
 */
package app.seasons;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollRestorer implements Runnable {
    public final SectionState state;
    public RecyclerView recyclerView;

    public ScrollRestorer(SectionState state) {
        this.state = state;
    }

    @Override
    public void run() {
        if (!recyclerView.equals(state.recyclerView)) {
            return;
        }

        // Clearing loading lets SectionScrollListener record positions again once the restore has
        // been applied.
        state.loading = false;
        LinearLayoutManager m = (LinearLayoutManager)recyclerView.getLayoutManager();
        m.scrollToPositionWithOffset(state.scrollPosition, state.scrollOffset);
    }
}
