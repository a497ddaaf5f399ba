package com.welvibex.android.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that never lets a nested {@link ViewPagerWithoutSwipe} take its swipe.
 */
public class ViewPagerWithSwipe extends ViewPager {
    public ViewPagerWithSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Treating that child as not scrollable lets this pager take horizontal drags that start over
     * it. The child ignores touches itself.
     */
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // nested ViewPagerWithoutSwipe views never scroll, check other controls as default
        if (v instanceof ViewPagerWithoutSwipe) {
            return false;
        }

        return super.canScroll(v, checkV, dx, x, y);
    }
}
