/*
 * Holder for a source info row exposing its title and source icon from the margins panel binding,
 * with no click handling.
 */
package app.seasons;

import androidx.annotation.NonNull;

import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.SourceInfoIcon;

import app.binding.MarginsPanelBinding;

public final class SourceInfoHolder extends BaseViewHolder {
    public final RobotoTextView title;
    public final SourceInfoIcon sourceIcon;

    public SourceInfoHolder(@NonNull MarginsPanelBinding binding) {
        super(binding.root);
        this.title = binding.title;
        this.sourceIcon = binding.sourceInfoIcon;
    }
}
