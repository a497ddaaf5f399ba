/*
 * Text view drawn as a pill-shaped badge: a rounded rectangle in backgroundColor with the text on
 * top in the episode count color.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.welvibex.androidapp.R;

public class GroovyCountView extends AppCompatTextView {
    public int backgroundColor;
    public final Paint paint = new Paint();
    public final RectF badgeRect = new RectF();
    public int textColor;

    public GroovyCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setFlags(1);
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(getTextSize());
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.textColor = ContextCompat.getColor(getContext(), R.color.episode_count);
    }

    /**
     * The view background itself is left untouched; the color only fills the badge that onDraw
     * paints.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The badge starts at 0,0 and spans the whole view; a corner radius of half the height
        // makes both ends semicircles.
        this.badgeRect.right = (float) w;
        this.badgeRect.bottom = (float) h;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        CharSequence text = getText();
        // Centers the text vertically: with height 40, ascent -20 and descent 5, (40 - 20 - 5) / 2
        // = 7.5 is the glyph top, and subtracting the ascent gives baseline 27.5.
        float top = ((((float) getHeight()) + this.paint.ascent()) - this.paint.descent()) / 2.0f;
        top -= this.paint.ascent();
        this.paint.setColor(this.backgroundColor);
        this.paint.setStrokeWidth(0.0f);
        RectF rectF = this.badgeRect;
        float f = this.badgeRect.bottom / 2.0f;
        canvas.drawRoundRect(rectF, f, this.badgeRect.bottom / 2.0f, this.paint);
        this.paint.setColor(this.textColor);
        // With FILL_AND_STROKE, stroke width 0 for the badge and 1 for the text thickens only the
        // glyphs.
        this.paint.setStrokeWidth(1.0f);
        canvas.drawText(text, 0, text.length(), (float) getPaddingLeft(), top, this.paint);
    }
}
