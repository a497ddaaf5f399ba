/*
 * Turns the first part of the text wrapped in square brackets into a styled link: the brackets are
 * removed, and the enclosed text gets an InfoSpan and the settings cyan colour. Text without a
 * bracket pair is shown unchanged.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.welvibex.androidapp.R;

import views.InfoSpan;

public class TextViewWithLink extends AppCompatTextView {

    public TextViewWithLink(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touches are never consumed, and TextView's own touch handling never runs, so the events go
     * on to the parent.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        final String txt = text.toString();

        final int offsetForVerticalStart = txt.indexOf("[");
        // This is the index of the last linked character in the original text; when no "]"
        // follows, indexOf gives −1 and this gives −2.
        final int offsetForVerticalEnd = txt.indexOf("]", offsetForVerticalStart) - 1;

        // No "[", or no "]" after it, shows the text unchanged.
        if (offsetForVerticalStart < 0 || offsetForVerticalEnd < 0) {
            super.setText(text, type);
            return;
        }

        // drop the brackets and mark the text between them as a link
        final String text2 = txt.substring(0, offsetForVerticalStart) +
                txt.substring(offsetForVerticalStart + 1, offsetForVerticalEnd + 1) +
                txt.substring(offsetForVerticalEnd + 2);

        setMovementMethod(LinkMovementMethod.getInstance());

        // Dropping "[" shifts the link left by one, so the original end index works as an
        // exclusive end in the new text. For example, "Tap [here] now" gives start 4 and end 8,
        // which spans "here" in "Tap here now".
        super.setText(text2, BufferType.SPANNABLE);
        final Spannable sp = (Spannable)getText();
        sp.setSpan(new InfoSpan(), offsetForVerticalStart, offsetForVerticalEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.cyan_of_settings)), offsetForVerticalStart, offsetForVerticalEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
