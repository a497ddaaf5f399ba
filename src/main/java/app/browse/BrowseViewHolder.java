/*
 * Holds one RecyclerView row together with the view type it was created for, and makes the whole
 * row clickable when a click action is supplied.
 */
package app.browse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BrowseViewHolder extends RecyclerView.ViewHolder {

    public static final int TYPE_ITEM = 0;
    public final int viewType;

    public BrowseViewHolder(View itemView, int viewType, final app.actions.ClickAction onClick) {
        super(itemView);
        this.viewType = viewType;
        // Loading rows pass null, so they get no click listener.
        if (onClick != null) {
            itemView.setOnClickListener(new com.google.android.material.snackbar.a_2(6, this, onClick));
        }
    }
}
