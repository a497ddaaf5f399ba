/*
 * Base recycler holder that keeps its item view, plus a public item id and a selection flag that
 * this class itself never sets.
 */
package app.browse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CellViewHolder extends RecyclerView.ViewHolder {

    public long itemId;
    public boolean isSelected;

    public final View view;

    /**
     * Constructor.
     *
     * @param itemView the item view
     */
    public CellViewHolder(final View itemView) {
        super(itemView);
        this.view = itemView;
    }
}
