/*
 * ViewHolder for the spacer row; it keeps only the binding's root view.
 */
package app.appmanager;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ClickAction;

public final class AppViewHolder extends RecyclerView.ViewHolder {

    public AppViewHolder(ClickAction binding) {
        super(binding.root);
    }
}
