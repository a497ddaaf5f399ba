/*
 * Holds the pagination footer row, whose item view is the binding's progress wrapper;
 * BrowseAdapter binds nothing to it.
 */
package app.browse;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.view.widgets.PaginationProgressWrapper;

import app.pagination.ProgressWrapperBinding;

public final class PaginationViewHolder extends RecyclerView.ViewHolder {
    public PaginationViewHolder(ProgressWrapperBinding binding) {
        super((PaginationProgressWrapper) binding.wrapper);
    }
}
