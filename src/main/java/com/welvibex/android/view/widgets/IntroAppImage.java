/*
 * Draws a rounded tile that grows from the view's center: at animationValue 0 nothing is visible,
 * and at 1 the tile fills the view. Colors and sizes are read once from resources in the
 * constructor. A caller drives the animation through setAnimationValue, which triggers a redraw,
 * while setType only stores the type for the next draw.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welvibex.androidapp.R;

/**
 * Rounded tile that scales with the animation value; type 1 draws an outlined "add" sign.
 */
public class IntroAppImage extends View {

    /**
     * Shared by both drawing branches; each branch sets the color and style it needs, so the fill
     * branch must reset the STROKE style left by the outline branch.
     */
    public final Paint paint = new Paint();
    public final RectF rect = new RectF();

    public int strokeColor;
    public int signColor;
    public int backgroundColor;
    public float strokeWidth;
    public float cornerRadius;

    /**
     * Scale factor for the tile; it is 0 by default, so nothing shows until it is set.
     */
    public float animationValue;
    public int type;

    public IntroAppImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokeColor = ContextCompat.getColor(getContext(), R.color.intro_app_add_stroke);
        signColor = ContextCompat.getColor(getContext(), R.color.intro_app_add_sign);
        backgroundColor = ContextCompat.getColor(getContext(), R.color.intro_app_bkg);
        strokeWidth = getResources().getDimension(R.dimen.intro_app_stroke);
        cornerRadius = getResources().getDimension(R.dimen.intro_app_radius);
    }

    @Override public final void onDraw(Canvas canvas) {

        // Centers the scaled tile: with a width of 200 and animationValue 0.5, left is 50 and
        // width is 100, leaving 50 on each side.
        final float left = (1 - animationValue) * getWidth() / 2;
        final float top = (1 - animationValue) * getHeight() / 2;
        final float width = getWidth() * animationValue;
        final float height = getHeight() * animationValue;

        final float strokeWidthAnimated = strokeWidth * animationValue;
        final float radiusAnimated = cornerRadius * animationValue;

        if(1 == type) {

            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidthAnimated);
            paint.setStyle(Paint.Style.STROKE);

            // Insets the outline by half its width so the stroke, which is centered on the path,
            // stays inside the scaled tile.
            final float halfStrokeWidth = strokeWidthAnimated / 2;

            rect.set(
                    left + halfStrokeWidth,
                    top + halfStrokeWidth,
                    left + width - halfStrokeWidth,
                    top + height - halfStrokeWidth
            );
            canvas.drawRoundRect(rect, radiusAnimated, radiusAnimated, paint);

            paint.setColor(signColor);
            // Each bar of the plus sign is 5% of the tile width thick and spans the middle 40% of
            // the tile, from 30% to 70%.
            paint.setStrokeWidth(width * 0.05f);
            canvas.drawLine(
                    left + width * 0.3f,
                    top + height / 2,
                    left + width - width * 0.3f,
                    top + height / 2,
                    paint
            );
            canvas.drawLine(
                    left + width / 2,
                    top + height * 0.3f,
                    left + width / 2,
                    top + height - height * 0.3f,
                    paint
            );
        }
        else {
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);

            rect.set(left, top, left + width, top + height);
            canvas.drawRoundRect(rect, radiusAnimated, radiusAnimated, paint);
        }
    }

    public void setAnimationValue(float animationValue) {
        this.animationValue = animationValue;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
    }
}
