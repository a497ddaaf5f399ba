/*
 * RecyclerView holder for the pagination progress row; its item view is the
 * PaginationProgressWrapper at the root of the given binding.
 */
package search;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.view.widgets.PaginationProgressWrapper;

import app.pagination.ProgressWrapperBinding;

public final class PaginationViewHolder extends RecyclerView.ViewHolder {
    public PaginationViewHolder(ProgressWrapperBinding binding) {
        super((PaginationProgressWrapper) binding.wrapper);
    }
}
