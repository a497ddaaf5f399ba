/*
 * Wraps the root view of an inflated ClickAction as the adapter's trailing progress row; that root
 * must be a PaginationProgressWrapper or the cast fails.
 */
package app.seasons;

import app.actions.ClickAction;

import com.welvibex.android.view.widgets.PaginationProgressWrapper;

public final class ProgressViewHolder extends BaseViewHolder {
    public ProgressViewHolder(final ClickAction clickAction) {
        super((PaginationProgressWrapper)clickAction.root);
    }
}
