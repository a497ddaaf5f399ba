/*
 * Holds one clip cell for the grid: two fields of the binding are cast to BrowseCell, one becoming
 * the item view and the other the cell that receives the click listener.
 */
package clip.browse;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.iid.i_2;
import com.welvibex.android.view.widgets.BrowseCell;

public final class ClipViewHolder extends RecyclerView.ViewHolder {

    public final BrowseCell cell;

    public ClipViewHolder(i_2 binding, com.google.android.gms.cast.framework.media.widget.b listener) {
        super((BrowseCell) binding.b);
        cell = (BrowseCell) binding.c;
        cell.setOnClickListener(listener);
    }

}
