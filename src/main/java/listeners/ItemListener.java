package listeners;

import android.animation.ValueAnimator;

import com.welvibex.android.view.widgets.PosterTransition;

/**
 * Moves one of the four animators of a PosterTransition on to the view. kind 0 is the fade that
 * follows the flight to a detail screen (fadeAnimator, end: secondListener), 1 the flight itself
 * (sizeAnimator: poster, ripple; onStartAction first, end: firstListener), 2 the flight back to the
 * list (slideAnimator, end: fourthListener) and 3 the fade after going back (revealAnimator, end:
 * thirdListener). Once reset() has stopped the view, no end listener is told.
 */
public final class ItemListener implements ValueAnimator.AnimatorUpdateListener {
    public final PosterTransition view;
    public final int kind;

    public ItemListener(PosterTransition view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PosterTransition view = this.view;
        float fraction = animation.getAnimatedFraction();
        boolean end = fraction >= 1f;
        HeaderListener listener = null;
        switch (kind) {
            case 0:
                view.currentAlpha = 1f - fraction;
                if (end && !view.hidden) {
                    view.hidden = true;
                    listener = view.secondListener;
                }
                break;
            case 1:
                if (fraction == 0f) {
                    view.currentAlpha = 1f;
                    view.alphaOffset = 0f;
                    if (view.onStartAction != null) {
                        HeaderListener start = view.onStartAction;
                        view.onStartAction = null;
                        start.onAnimationEnd();
                    }
                }
                view.progress = fraction;
                view.circleProgress = fraction;
                if (end && !view.stopped) {
                    view.stopped = true;
                    listener = view.firstListener;
                }
                break;
            case 2:
                view.circleProgress = 1f;
                view.progress = fraction;
                view.currentAlpha = fraction;
                if (end && !view.stopped) {
                    view.stopped = true;
                    listener = view.fourthListener;
                }
                break;
            default:
                if (fraction == 0f) {
                    // The start alpha of the flight back is spent by now; the fade starts from full.
                    view.alphaOffset = 0f;
                }
                view.currentAlpha = 1f - fraction;
                if (end && !view.stopped) {
                    view.stopped = true;
                    listener = view.thirdListener;
                }
                break;
        }
        view.invalidate();
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}
