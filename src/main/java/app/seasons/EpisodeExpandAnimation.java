package app.seasons;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Scrolls the list while an episode cell expands, moving the cell from its
 * starting top towards the top inset as the animation progresses.
 */
public final class EpisodeExpandAnimation extends Animation {

    public final ShowDetailFragment owner;

    // The expanding cell

    public final View view;

    public final int position;

    // Distance from the cell top to the top inset

    public final int distance;

    public final int offset;

    public EpisodeExpandAnimation(ShowDetailFragment owner, View view,
                                  int position, int top, int offset) {
        super();
        this.owner = owner;
        this.position = position;
        this.offset = offset;
        // The distance is positive when the cell starts below the top inset.
        distance = top - offset;
        this.view = view;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // The target top moves linearly from the cell top to the inset. For example, top 500 and
        // inset 60 give a distance of 440, so the target is 280 at time 0.5.
        int dy = (int) ((distance - distance * interpolatedTime));
        int pendingYOffset = dy + offset;
        // Set on every frame so that the scroll listener skips moving the backdrop for these
        // scrolls.
        owner.seasonsReady = true;

        if (distance > 0) {
            // While moving up, the list is pulled only when the cell is still below the target. A
            // cell above the list top is pinned to 0.
            if (view.getTop() > pendingYOffset) {
                owner.layoutManager.scrollToPositionWithOffset(position, pendingYOffset);
            } else if (view.getTop() < 0) {
                owner.layoutManager.scrollToPositionWithOffset(position, 0);
            }
        } else {
            // A cell at or above the inset is placed at the target directly.
            owner.layoutManager.scrollToPositionWithOffset(position, pendingYOffset);
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
