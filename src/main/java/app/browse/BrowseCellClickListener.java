/*
 * Callback for a tapped browse cell, with its adapter and row position.
 */
package app.browse;

import com.welvibex.android.view.widgets.BrowseCell;

public interface BrowseCellClickListener {

    void onCellClick(TopPicksAdapter adapter, BrowseCell cell, int position);
}
