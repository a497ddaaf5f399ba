/*
 * Image view whose height follows its width through the width-to-height ratio given to setRatio.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class EpisodeCellBackdrop extends AppCompatImageView {
    public float ratio = 0.0f;

    public EpisodeCellBackdrop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        boolean widthBounded = false;
        if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
            widthBounded = true;
        }
        // A zero ratio or an unspecified width falls back to normal image measuring; otherwise
        // height is width / ratio, truncated. Example: ratio 1.78 and width 320 give height 179.
        if (widthBounded && 0.0f != this.ratio) {
            setMeasuredDimension(size, (int) (((float) size) / this.ratio));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
