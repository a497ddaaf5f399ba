/*
 * Applies each frame of a colour animation to the background of the activity's overlay container.
 * The mode 0 case and the default case run the same steps: read the animated value as an Integer
 * colour and set it on the overlayView container's FrameLayout. The animator must produce Integer
 * values, or the cast throws.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import bindings.ClickAction;
import com.welvibex.android.view.MainActivity;

public final class OverlayColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final MainActivity activity;

    public OverlayColorListener(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ClickAction clickAction;
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                // overlayView is read again on every frame, so frames that arrive while it is null
                // are skipped rather than failing.
                clickAction = activity.overlayView;
                if (clickAction != null) {
                    ((FrameLayout) clickAction.container).setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
                    return;
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                clickAction = activity.overlayView;
                if (clickAction != null) {
                    ((FrameLayout) clickAction.container).setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
                    return;
                }
                return;
            }
        }
    }
}
