/*
 * Wraps an inflated layout that pairs a browse cell with a dismiss button. The cell receives the
 * browse event listener and the click listener. The dismiss button's click is routed through a
 * handler built from the dismiss listener and this holder, which keeps the cell reachable as a
 * field for binding.
 */
package app.browse;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.internal.pal.v3_2;
import com.welvibex.android.view.widgets.BrowseCell;

public final class DismissibleCellHolder extends CellViewHolder {

    public static final int TYPE_CELL = 0;
    public final BrowseCell browseCell;

    public DismissibleCellHolder(
            v3_2 binding,
            final View.OnClickListener clickListener,
            app.cells.BrowseCellEventListener browseEventListener,
            final androidx.activity.result.a_2 dismissListener) {
        super(binding.h());
        com.bumptech.glide.e_2.o(binding.h(), "binding.root");
        com.bumptech.glide.e_2.p(clickListener, "clickListener");
        com.bumptech.glide.e_2.p(browseEventListener, "browseEventListener");
        BrowseCell browseCell = (BrowseCell) binding.d_2;
        com.bumptech.glide.e_2.o(browseCell, "binding.browseCell");
        this.browseCell = browseCell;
        browseCell.setEventListener(browseEventListener);
        browseCell.setOnClickListener(clickListener);
        FrameLayout dismissButton = (FrameLayout) binding.e;
        com.bumptech.glide.e_2.o(dismissButton, "binding.dismissButton");
        // The holder itself is handed to the handler alongside the dismiss listener, so the
        // handler receives the row being dismissed.
        dismissButton.setOnClickListener(new com.google.android.material.snackbar.a_2(5, dismissListener, this));
    }
}
