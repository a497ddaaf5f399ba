/*
 * Wraps the footer layout's root as a plain holder; SeasonAdapter creates it for the trailing null
 * entry and never binds data to it.
 */
package app.seasons;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.LinearContainerBinding;

public final class FooterHolder extends RecyclerView.ViewHolder {
    public FooterHolder(@NonNull LinearContainerBinding binding) {
        super(binding.root);
    }
}
