/*
 * Places children left to right and wraps to a new row when the next one would pass the right
 * edge. onMeasure measures each non-gone child and stores the tallest child height in lineHeight,
 * which onLayout uses as the step between rows, so layout depends on the measure pass before it.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    public int lineHeight;
    public int horizontalSpacing = 1;
    public int verticalSpacing = 1;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        r -= l;
        l = getPaddingLeft();
        t = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                if (l + width > r) {
                    l = getPaddingLeft();
                    // Each new row starts at the left padding and moves down by lineHeight plus
                    // verticalSpacing, whatever the heights in the row just finished.
                    t += this.lineHeight + this.verticalSpacing;
                }
                child.layout(l, t, l + width, t + height);
                l = (l + width) + this.horizontalSpacing;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        View child;
        int contentHeight;
        int widthNoPadding = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight();
        int heightNoPadding = (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()) - getPaddingBottom();
        int count = getChildCount();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int linewrapHeight = 0;
        // Children get the remaining height as an upper bound only when this layout is AT_MOST;
        // otherwise their height is unspecified.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(heightNoPadding, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, 0);
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(widthNoPadding, MeasureSpec.AT_MOST), childHeightSpec);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                // linewrapHeight is never reset at a wrap, so it becomes the tallest child so far.
                // Example: width 100, no padding, spacing 1, three children 40 wide and 20 tall: x
                // goes 41, 82, then 82 + 40 > 100 wraps to y = 21, giving content height 21 + 20 =
                // 41.
                linewrapHeight = Math.max(linewrapHeight, h);
                if (x + w > widthNoPadding) {
                    x = getPaddingLeft();
                    y += this.verticalSpacing + linewrapHeight;
                }
                x += w + this.horizontalSpacing;
            }
        }
        this.lineHeight = linewrapHeight;
        height = heightNoPadding;
        // Height is the content height when unspecified, the smaller of content and available
        // height when AT_MOST, and the available height when EXACTLY.
        if (MeasureSpec.getMode(heightMeasureSpec) == 0) {
            height = y + linewrapHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && (contentHeight = y + linewrapHeight) < heightNoPadding) {
            height = contentHeight;
        }
        setMeasuredDimension(widthNoPadding, height);
    }
}
