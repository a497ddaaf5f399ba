/*
 * Holder for a source info row with a title and source icon, taken from the margins panel binding;
 * unlike SourceInfoHolder it sets a click listener on the whole row.
 */
package app.seasons;

import android.view.View;

import androidx.annotation.NonNull;

import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.SourceInfoIcon;

import app.binding.MarginsPanelBinding;

public final class SourceInfoClickHolder extends BaseViewHolder {
    public final RobotoTextView title;
    public final SourceInfoIcon sourceIcon;

    public SourceInfoClickHolder(@NonNull MarginsPanelBinding panelBinding, View.OnClickListener clickListener) {
        super(panelBinding.root);
        this.title = panelBinding.title;
        this.sourceIcon = panelBinding.sourceInfoIcon;
        this.itemView.setOnClickListener(clickListener);
    }
}
