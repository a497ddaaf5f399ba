package app.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.browse.CellViewHolder;
import app.favorites.ui.FavoritesAnimationState;

/**
 * Ends a browse cell's fade-in: the holder is no longer marked as animating, so a later bind may
 * animate it again, and a cancelled fade leaves the cell fully shown. The running fade-ins are
 * counted in FavoritesAnimationState.
 */
public final class EntryAnimationListener extends AnimatorListenerAdapter {
    public final CellViewHolder viewHolder;

    public EntryAnimationListener(CellViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        FavoritesAnimationState.activeCount++;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        viewHolder.view.setAlpha(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FavoritesAnimationState.activeCount--;
        viewHolder.isSelected = false;
    }
}
