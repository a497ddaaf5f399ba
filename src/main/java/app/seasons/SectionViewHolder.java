/*
 * Holds a related-shows row: a header view, a title and a nested RecyclerView taken from the
 * binding. It also keeps the SectionState last bound to it, which ShowDetailAdapter compares
 * against to choose between refreshing the nested list and rebinding it to new data.
 */
package app.seasons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.pal.v3_2;
import com.welvibex.android.utils.RobotoTextView;

public final class SectionViewHolder extends BaseViewHolder {
    public final View headerView;
    public final RobotoTextView titleView;
    public final RecyclerView sectionList;
    public SectionState boundShowData = null;

    public SectionViewHolder(final v3_2 binding) {
        super(binding.i());
        headerView = (View) binding.c;
        titleView = (RobotoTextView) binding.e;
        sectionList = (RecyclerView) binding.d_2;
        sectionList.setFocusable(false);
    }
}
