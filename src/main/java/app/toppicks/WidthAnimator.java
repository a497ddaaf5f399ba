/*
 * Update step for a dismiss animation whose value falls from 1 to 0. On each step it sets the
 * view's alpha and a width scaled from the width given at construction.
 */
package app.toppicks;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class WidthAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final View view;
    public final int maxWidth;

    public WidthAnimator(View view, int width) {
        this.view = view;
        this.maxWidth = width;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        final float frac = (Float) valueAnimator.getAnimatedValue();
        // first quarter fades the view out, the rest shrinks its width
        float alpha, alpha2;
        // For example, frac 0.875 gives alpha 0.5 at full width, and frac 0.375 gives alpha 0 at
        // half of maxWidth. At 0.75 the two phases meet, with alpha 0 and full width.
        if ( frac > 0.75F) {
            alpha = (frac - 0.75F) * 4F;
            alpha2 = 1F;
        } else {
            alpha = 0F;
            alpha2 = frac * 4F / 3F;
        }
        view.setAlpha(alpha);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = (int) ((float) maxWidth * alpha2);
        // Once the width reaches 0, the view is also made GONE, so counts of visible cells skip
        // it.
        if ( lp.width == 0 ) {
            view.setVisibility(View.GONE);
        }
        view.setLayoutParams(lp);
    }

}
