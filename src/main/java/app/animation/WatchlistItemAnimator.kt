package app.animation

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * The item animator of the browse grids. The screens turn animateChanges off while the adapter
 * animates its entries itself or replaces all its rows, so the two never animate the same change;
 * the changes are then applied at once.
 */
class WatchlistItemAnimator : DefaultItemAnimator() {
    var animateChanges = true

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        if (animateChanges) return super.animateAdd(holder)
        dispatchAddFinished(holder)
        return false
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        if (animateChanges) return super.animateRemove(holder)
        dispatchRemoveFinished(holder)
        return false
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        if (animateChanges) return super.animateMove(holder, fromX, fromY, toX, toY)
        dispatchMoveFinished(holder)
        return false
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        if (animateChanges) return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY)
        dispatchChangeFinished(oldHolder, true)
        if (newHolder !== oldHolder) dispatchChangeFinished(newHolder, false)
        return false
    }
}
