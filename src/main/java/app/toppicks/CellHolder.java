/*
 * Pairs a browse cell with its frame. ItemClickListener reads it back from a frame's tag to find
 * the cell's item.
 */
package app.toppicks;

import android.widget.FrameLayout;

import com.welvibex.android.view.widgets.BrowseCell;

public final class CellHolder {

    public FrameLayout frame;
    public BrowseCell cell;

}
