/*
 * Smoothly scrolls a vertical RecyclerView to a target position so that the target's top edge ends
 * snapOffset pixels below the list's top. When the target is laid out, onTargetFound replaces the
 * vertical distance of the scroll action. It then registers a ScrollIntoViewListener that repeats
 * the alignment once scrolling stops. The scroller and that listener share visibleRect as a
 * scratch rectangle.
 */
package app.seasons;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class CenterSmoothScroller extends LinearSmoothScroller {

    public final RecyclerView recyclerView;
    public final int snapOffset;
    /**
     * Scratch rectangle reused for each coordinate conversion, both here and in
     * ScrollIntoViewListener, so no Rect is allocated per measurement.
     */
    public final Rect visibleRect = new Rect();

    public CenterSmoothScroller(final RecyclerView view, final int targetPosition, final int snapOffset) {
        super(view.getContext());
        this.recyclerView = view;
        this.snapOffset = snapOffset;
        setTargetPosition(targetPosition);
    }

    /**
     * Returns milliseconds per pixel: at densityDpi 480 this is about 0.104, so 1000 pixels take
     * about 104 ms.
     */
    @Override
    public final float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
        return 50f / displayMetrics.densityDpi;
    }

    @Override
    public final int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    public final void onTargetFound(@NonNull final View targetView, @NonNull final RecyclerView.State state,
                              @NonNull final RecyclerView.SmoothScroller.Action action) {
        // Super fills the action from the snap preference first; its horizontal distance, duration
        // and interpolator are kept, and only the vertical distance is replaced below.
        super.onTargetFound(targetView, state, action);
        final RecyclerView view = recyclerView;
        // Only a direct child of this list is realigned; for any other view the action from super
        // stands and no follow-up listener is added.
        if(!targetView.getParent().equals(view)) {
            return;
        }
        visibleRect.set(0, 0, targetView.getWidth(), targetView.getHeight());
        view.offsetDescendantRectToMyCoords(targetView, visibleRect);
        // The target's top in list coordinates minus snapOffset is the distance to scroll: a top
        // at 600 with snapOffset 100 gives a dy of 500, leaving the top 100 pixels below the
        // list's edge.
        action.update(action.getDx(), visibleRect.top - snapOffset, action.getDuration(), action.getInterpolator());
        //after scrolling ends, align the view with the snap offset again
        view.addOnScrollListener(new ScrollIntoViewListener(this, targetView));
    }
}
