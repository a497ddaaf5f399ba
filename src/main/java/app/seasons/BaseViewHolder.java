/*
 * Abstract base for this package's row holders, which hand their row view straight to
 * RecyclerView.ViewHolder.
 */
package app.seasons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected BaseViewHolder(final View itemView) {
        super(itemView);
    }
}
