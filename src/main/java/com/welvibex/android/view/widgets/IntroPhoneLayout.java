/*
 * Relative layout that keeps its background drawable's aspect ratio when its height is bounded and
 * its width is AT_MOST or unspecified, and scales the background's padding to match. With no
 * background, a zero intrinsic dimension, an unbounded height or an exact width it measures as a
 * plain RelativeLayout.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class IntroPhoneLayout extends RelativeLayout {
    public final Rect backgroundPadding = new Rect();

    public IntroPhoneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable frameBackground = getBackground();
        if (frameBackground == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int bgw = frameBackground.getIntrinsicWidth();
        int bgh = frameBackground.getIntrinsicHeight();
        boolean heightBounded = false;
        if (bgw == 0 || bgh == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float ratio = ((float) bgh) / ((float) bgw);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.EXACTLY) {
            heightBounded = true;
        }
        if (heightBounded) {
            float calculatedW = ((float) hSize) / ratio;
            switch (wMode) {
                // Example with a 200 x 400 background (ratio 2) and height 1000: width AT_MOST 600
                // gives 500 x 1000, while AT_MOST 400 keeps width 400 and lowers height to 800.
                case MeasureSpec.AT_MOST:
                    if (calculatedW < ((float) wSize)) {
                        wSize = (int) calculatedW;
                        break;
                    }
                    hSize = (int) (((float) wSize) * ratio);
                    break;
                case 0:
                    wSize = (int) calculatedW;
                    break;
                default:
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
            }
            // Scale the background's padding to the measured size.
            frameBackground.getPadding(this.backgroundPadding);
            // Example: left background padding 20 on a 200 wide drawable, measured at 500 wide,
            // becomes 50.
            setPadding((int) (((float) this.backgroundPadding.left) * wSize / bgw), (int) (((float) this.backgroundPadding.top) * hSize / bgh), (int) (((float) wSize) * this.backgroundPadding.right / bgw), (int) (((float) hSize) * this.backgroundPadding.bottom / bgh));
            // Children are measured within the computed size, then the measured size is set to
            // exactly wSize by hSize.
            super.onMeasure(MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.AT_MOST));
            setMeasuredDimension(wSize, hSize);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
