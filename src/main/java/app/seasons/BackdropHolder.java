/*
 * Holder whose item view is a CombinedBackdrop, kept in a public field so binders can reach it
 * without casting.
 */
package app.seasons;

import androidx.annotation.NonNull;

import com.welvibex.android.view.widgets.CombinedBackdrop;

public final class BackdropHolder extends BaseViewHolder {
    public final CombinedBackdrop backdrop;

    public BackdropHolder(@NonNull CombinedBackdrop backdrop) {
        super(backdrop);
        this.backdrop = backdrop;
    }
}
