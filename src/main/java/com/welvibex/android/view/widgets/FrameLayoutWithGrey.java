/*
 * Frame layout that, while disabled, draws its children half desaturated and partly transparent;
 * while enabled it draws them as usual.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutWithGrey extends FrameLayout {
    public Paint greyPaint;

    public FrameLayoutWithGrey(Context context, AttributeSet attrs) {
        super(context, attrs);
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(0.5f);
        this.greyPaint = new Paint();
        this.greyPaint.setColorFilter(new ColorMatrixColorFilter(saturation));
        this.greyPaint.setAlpha(123);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (isEnabled()) {
            super.dispatchDraw(canvas);
            return;
        }
        // Children are drawn into an offscreen layer over the visible part of this view; on
        // restore the layer is composited through greyPaint, applying the 0.5 saturation filter
        // and alpha 123 out of 255.
        Rect visibleRect = new Rect();
        getLocalVisibleRect(visibleRect);
        canvas.saveLayer(new RectF(visibleRect), this.greyPaint, 31);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
