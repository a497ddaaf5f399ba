/*
 * Chains the end of the premium progress animation into a colour fade and then into tearing down
 * the overlay. Mode 0 handles the end of the first animation: it raises the premium web view and
 * the overlay container inside the fragment container, empties the overlay, and starts a 250 ms
 * colour animation. A new listener in mode 1 handles that fade's end. Any other mode removes the
 * overlay container, clears overlayView and posts OverlayRemovedEvent on the default EventBus.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import org.greenrobot.eventbus.EventBus;
import app.events.OverlayRemovedEvent;

public final class ProgressAnimationListener extends AnimatorListenerAdapter {
    public final int mode;
    public final MainActivity activity;

    public ProgressAnimationListener(MainActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                super.onAnimationEnd(animation);
                if (null != activity.premiumWebView) {
                    ((FrameLayout) activity.binding.fragmentContainer).bringChildToFront(activity.premiumWebView);
                }
                // The overlay is raised after the web view, and each bringChildToFront moves the
                // child to the end of the drawing order, so the overlay ends up above the web
                // view.
                if (null != activity.overlayView) {
                    ((FrameLayout) activity.binding.fragmentContainer).bringChildToFront((FrameLayout) activity.overlayView.container);
                    ((FrameLayout) activity.overlayView.container).removeAllViews();
                }

                // The fade runs from the faded colour to the end colour, with ArgbEvaluator
                // blending each channel separately.
                int originalColor = activity.getResources().getColor(R.color.premium_progress_faded);
                int newColor = activity.getResources().getColor(R.color.premium_progress_end);
                final ValueAnimator colorAnimation = ValueAnimator.ofObject
                        (new ArgbEvaluator(),
                                originalColor,
                                newColor
                        );
                colorAnimation.setDuration(250);
                colorAnimation.addUpdateListener(new OverlayColorListener(activity, 1));
                // Attaching mode 1 to the fade makes the overlay teardown wait until the fade has
                // finished.
                colorAnimation.addListener(new ProgressAnimationListener(activity, 1));
                colorAnimation.start();
                break;
            }
            default: {
                super.onAnimationEnd(animation);

                if (null != activity.overlayView) {
                    ((FrameLayout) activity.binding.fragmentContainer).removeView((FrameLayout) activity.overlayView.container);
                    activity.overlayView = null;
                }
                // Posted even when overlayView was already null, so subscribers hear about every
                // end handled in this branch.
                EventBus.getDefault().post(new OverlayRemovedEvent());
                break;
            }
        }
    }
}
