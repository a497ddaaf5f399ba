package app.seasons;

import androidx.recyclerview.widget.RecyclerView;

import binding.ItemBinding;
import app.ui2.LayoutChangeHandler;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public ItemViewHolder(final ItemBinding binding) {
        super(binding.root);
        this.binding = binding;
        // The listener is added once, when the holder is created, so rebinding never stacks
        // listeners.
        LayoutChangeHandler layoutListener = new LayoutChangeHandler(this, 8);
        binding.list.addOnLayoutChangeListener(layoutListener);
    }
}
