/*
 * Gives view types 0 and 2 the full width of the grid (the adapter's columnCount) and every other
 * type one span. For example, with columnCount 3, those full-width rows take a whole row while
 * three ordinary items share a row.
 */
package app.browse;

import androidx.recyclerview.widget.GridLayoutManager;

public final class ItemSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final BrowseAdapter adapter;

    public ItemSpanSizeLookup(BrowseAdapter browseAdapter) {
        super();
        adapter = browseAdapter;
    }

    @Override
    public final int getSpanSize(int position) {
        BrowseAdapter browseAdapter = adapter;
        int itemViewType = browseAdapter.getItemViewType(position);
        if (itemViewType != 0 && itemViewType != 2) {
            return 1;
        }
        return browseAdapter.columnCount;
    }
}
