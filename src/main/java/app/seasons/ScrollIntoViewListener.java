/*
 * One-shot scroll listener that corrects where a CenterSmoothScroller target finally lands. When
 * the list next goes idle, it removes itself and measures the target again. It then smooth-scrolls
 * by whatever distance still separates the target's top from snapOffset.
 */
package app.seasons;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollIntoViewListener extends RecyclerView.OnScrollListener {

    public final View targetView;
    public final CenterSmoothScroller scrollTarget;

    public ScrollIntoViewListener(final CenterSmoothScroller scroller, final View targetView) {
        super();
        this.scrollTarget = scroller;
        this.targetView = targetView;
    }

    @Override
    public final void onScrollStateChanged(@NonNull final RecyclerView view, final int state) {
        super.onScrollStateChanged(view, state);
        if(state == RecyclerView.SCROLL_STATE_IDLE) {
            // Removed before any other check, so it runs at most once even when the target is
            // gone, and the corrective smoothScrollBy below cannot trigger it again.
            view.removeOnScrollListener(this);
            final View target = targetView;
            // A detached target has no position in this list to align, so nothing is scrolled.
            if(!target.isAttachedToWindow()) {
                return;
            }
            final CenterSmoothScroller scroller = this.scrollTarget;
            scroller.visibleRect.set(0, 0, target.getWidth(), target.getHeight());
            view.offsetDescendantRectToMyCoords(target, scroller.visibleRect);

            // For example, a top at 130 with snapOffset 100 scrolls 30 more pixels, while a delta
            // of zero skips the call.
            int delta = scroller.visibleRect.top - scroller.snapOffset;
            if(delta != 0) {
                view.smoothScrollBy(0, delta);
            }
        }
    }
}
