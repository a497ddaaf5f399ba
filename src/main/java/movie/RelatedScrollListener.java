package movie;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.TopPicksAdapter;
import app.ui.listeners.IntPair;
import app.ui.listeners.MovieDetailFragment;
import app.ui.listeners.SectionLoadListener;

import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.browse.Section;

/**
 * Follows one related-movies row of the movie detail screen: keeps its scroll position in the
 * fragment (by row index, so it comes back after a rebuild), and loads the section's next page
 * when the row nears its end.
 */
public final class RelatedScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final MovieDetailFragment fragment;
    public final int index;
    public final Section section;
    public final TopPicksAdapter adapter;

    public RelatedScrollListener(LinearLayoutManager layoutManager, MovieDetailFragment fragment, int index,
                                 Section section, TopPicksAdapter adapter) {
        this.layoutManager = layoutManager;
        this.fragment = fragment;
        this.index = index;
        this.section = section;
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int position = layoutManager.findFirstVisibleItemPosition();
        View first = layoutManager.findViewByPosition(position);
        fragment.relatedSectionPositions.put(index, new IntPair(position, first == null ? 0 : first.getLeft()));

        SectionResponse response = section.getSection_response();
        // The loading row is shown from the first scroll on.
        if (!adapter.paginationEnabled) {
            adapter.paginationEnabled = true;
            adapter.updatePaginationRow();
        }
        if (response.isEndReached() || response.getActiveRequest() != null) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - 3) {
            return;
        }
        response.loadCells(section.getRequest(), new SectionLoadListener(adapter, section), false);
    }
}
