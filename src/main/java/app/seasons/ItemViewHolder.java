/*
 * Wraps an inflated row binding as a RecyclerView view holder. It uses the binding's root as the
 * item view and attaches a LayoutChangeListener to the row's inner list when the holder is
 * constructed.
 */
package app.seasons;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemRowBinding;
import app.ui2.LayoutChangeListener;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemRowBinding binding;

    public ItemViewHolder(final ItemRowBinding binding) {
        super(binding.root);
        this.binding = binding;
        LayoutChangeListener layoutListener = new LayoutChangeListener(this, 8);
        binding.list.addOnLayoutChangeListener(layoutListener);
    }
}
