/*
 * Picks a measuring path from the width and height spec modes and leaves child layout to
 * RelativeLayout; only one path overrides the measured size.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Makes the view a square sized by its width, unless the height is given exactly.
 */
public class IntroAppCell extends RelativeLayout {

    public IntroAppCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int hMode = View.MeasureSpec.getMode(heightMeasureSpec);
        final int hSize = View.MeasureSpec.getSize(heightMeasureSpec);
        final int wMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int wSize = View.MeasureSpec.getSize(widthMeasureSpec);

        // An UNSPECIFIED width gives no size to copy, so measurement falls back to plain
        // RelativeLayout behavior.
        if(wMode != View.MeasureSpec.AT_MOST && wMode != View.MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
        else {
            // Only an EXACTLY height reaches this branch, and the given height is kept.
            if (hMode != View.MeasureSpec.AT_MOST && hMode != View.MeasureSpec.UNSPECIFIED) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Children are measured against a wSize bound on both axes, and then the size is
                // forced to a square; for example, width EXACTLY 300 with height UNSPECIFIED
                // yields 300 by 300.
                super.onMeasure(
                        View.MeasureSpec.makeMeasureSpec(wSize, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(wSize, View.MeasureSpec.AT_MOST)
                );
                setMeasuredDimension(
                        wSize,
                        wSize

                );
            }
        }
    }
}
