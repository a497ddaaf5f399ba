/*
 * Text view that paints its own text on one line with its own paint, cutting whole comma-separated
 * items off the end until the rest fits the width inside the padding.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.welvibex.androidapp.R;

public class FilterHistoryLabel extends AppCompatTextView {
    public final Paint textPaint = new Paint();

    public FilterHistoryLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textPaint.setFlags(1);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(getTextSize());
        this.textPaint.setColor(ContextCompat.getColor(getContext(), R.color.app_text_color));
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.textPaint.setStrokeWidth(1.0f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int length;
        CharSequence text = getText();
        // The baseline sits one ascent below the top padding so the tallest glyphs start at the
        // padding edge; ascent is negative, hence the subtraction.
        float paddingTop = ((float) getPaddingTop()) - this.textPaint.ascent();
        float width = (float) ((getWidth() - getPaddingLeft()) - getPaddingRight());
        length = text.length();
        float measureText = this.textPaint.measureText(text, 0, length);
        // Drop trailing comma-separated items until the text fits; keep the last cut if none fits.
        int end = length;
        // Each pass drops the last item and the commas before it, then measures again. Example:
        // "a,b,c" with room only for "a,b": end walks from 5 to 4, stops after the comma, strips
        // it to 3, and "a,b" fits, so three characters are drawn.
        while (end > 0 && measureText > width) {
            while (end > 0) {
                int previous = end - 1;
                if (text.charAt(previous) == ',') {
                    break;
                }
                end = previous;
            }
            while (end > 0) {
                int previous = end - 1;
                if (text.charAt(previous) != ',') {
                    break;
                }
                end = previous;
            }
            if (end > 0) {
                measureText = this.textPaint.measureText(text, 0, end);
                length = end;
            }
        }
        canvas.drawText(text, 0, end == 0 ? length : end, (float) getPaddingLeft(), paddingTop, this.textPaint);
    }
}
