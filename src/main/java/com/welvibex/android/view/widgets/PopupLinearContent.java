package com.welvibex.android.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * Linear layout sized by the screen: exactly 80% of the smaller screen side wide
 * and at most 75% of the screen height high.
 */
public class PopupLinearContent extends LinearLayout {
    public PopupLinearContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // calculate width, according to the smallest side of the screen - 80% of smallest side size
        int minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Integer math truncates. For example, 1080x1920 gives a width of 864 and a height cap of
        // 1440.
        int maxWidth = (minSize * 80 )/ 100;
        // calculate maximum height - 75% of screen height
        int maxHeight = (metrics.heightPixels * 75) / 100;

        // The width is EXACTLY and ignores the parent's spec. AT_MOST lets shorter content stay
        // shorter than the cap.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
