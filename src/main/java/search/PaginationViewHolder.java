package search;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.view.widgets.PaginationProgressWrapper;

import widgets.ClickAction;

/**
 * Footer row that only hosts the paging progress view and binds no data.
 */
public final class PaginationViewHolder extends RecyclerView.ViewHolder {
    public PaginationViewHolder(ClickAction clickAction) {
        super((PaginationProgressWrapper) clickAction.progressWrapper);
    }
}
