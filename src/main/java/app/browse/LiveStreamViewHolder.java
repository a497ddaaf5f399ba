/*
 * Holder for a live stream cell: it takes the binding's root as its item view, keeps the cell for
 * BrowseAdapter to fill, and attaches the shared click listener to it.
 */
package app.browse;

import android.view.View;

import com.bumptech.glide.e_2;
import com.google.android.gms.iid.i_2;
import com.welvibex.android.view.widgets.LiveStreamCell;

public final class LiveStreamViewHolder extends CellViewHolder {
    public final LiveStreamCell cell;

    public LiveStreamViewHolder(i_2 binding, View.OnClickListener onClickListener) {
        super(binding.h());

        e_2.p(onClickListener, "clickListener");
        e_2.o(itemView, "binding.root");

        LiveStreamCell liveStreamCell = (LiveStreamCell) binding.c;
        e_2.o(liveStreamCell, "binding.liveStreamCell");
        cell = liveStreamCell;
        liveStreamCell.setOnClickListener(onClickListener);
    }
}
