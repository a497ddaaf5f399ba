/*
 * Holds a BrowseCell for a recycler list, and at construction hooks it to the given event and
 * click listeners, so the cell reports its toggles and taps to them.
 */
package app.browse;

import android.view.View;

import app.cells.BrowseCellEventListener;

import com.google.android.gms.iid.i_2;
import com.welvibex.android.view.widgets.BrowseCell;

public final class BrowseCellViewHolder extends CellViewHolder {

    public final BrowseCell browseCell;

    public BrowseCellViewHolder(final i_2 binding, final View.OnClickListener cellClickListener, final BrowseCellEventListener cellEventListener) {
        super((BrowseCell) binding.b);
        browseCell = (BrowseCell) binding.c;
        this.browseCell.setEventListener(cellEventListener);
        this.browseCell.setOnClickListener(cellClickListener);
    }
}
