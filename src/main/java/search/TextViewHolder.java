/*
 * Keeps the single RobotoTextView of a RecyclerView row, taken from the given binding, so an
 * adapter can set its text directly.
 */
package search;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.utils.RobotoTextView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final RobotoTextView titleView;

    /**
     * Displays a single line of text.
     */
    public TextViewHolder(com.google.android.gms.iid.i_2 binding) {
        super(binding.i());

        titleView = (RobotoTextView) binding.c;
    }
}
