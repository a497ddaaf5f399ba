package com.bumptech.glide;

import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.text.TextPaint;

import com.welvibex.android.Application;
import com.welvibex.android.model.ObjectWithId;

import java.util.List;

import app.cells.TextRange;

/**
 * Static helpers: the custom tabs package cache, the ids of the user's sources, the installed
 * check, and the line layout and drawing of cell titles.
 */
public abstract class d {

    private static final String ELLIPSIS = "\u2026";

    /** The package that opens custom tabs, once it has been looked up; null before that. */
    public static String n;

    /** The ids of the sources joined with commas, e.g. "12,64"; no sources give "". */
    public static String H(List<? extends ObjectWithId> sources) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (ObjectWithId source : sources) {
            if (!first) {
                builder.append(",");
            }
            builder.append(source.getId());
            first = false;
        }
        return builder.toString();
    }

    /** Whether the app with this package name is installed on the device. */
    public static boolean L(String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            Application.instance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Lays out one line of text from start within the width and stores it in out. When the rest
     * does not fit, wrap breaks the line after the last whole word, and ellipsize leaves room for
     * an ellipsis at the end. Returns the index where the next line starts.
     */
    public static int S(float width, String text, int start, boolean wrap, boolean ellipsize, TextPaint paint, TextRange out) {
        int length = text.length();
        while (start < length && wrap && start > 0 && text.charAt(start) == ' ') {
            start++;
        }
        float[] measured = new float[1];
        int count = paint.breakText(text, start, length, true, width, measured);
        out.start = start;
        if (start + count >= length) {
            out.end = length;
            out.truncated = false;
            out.ellipsized = false;
            out.lineWidth = measured[0];
            return length;
        }

        out.truncated = true;
        if (ellipsize) {
            float ellipsisWidth = paint.measureText(ELLIPSIS);
            count = paint.breakText(text, start, length, true, Math.max(0f, width - ellipsisWidth), measured);
            int end = start + count;
            if (wrap) {
                end = lastWordEnd(text, start, end);
            }
            out.end = end;
            out.ellipsized = true;
            out.lineWidth = paint.measureText(text, start, end) + ellipsisWidth;
            return end;
        }

        int end = start + count;
        if (wrap) {
            end = lastWordEnd(text, start, end);
        }
        out.end = end;
        out.ellipsized = false;
        out.lineWidth = paint.measureText(text, start, end);
        return end;
    }

    /** Draws the line laid out by S at x and the baseline y. */
    public static void v(Canvas canvas, float x, float y, String text, TextRange range, TextPaint paint) {
        String line = text.substring(range.start, range.end);
        if (range.truncated && range.ellipsized) {
            line = line + ELLIPSIS;
        }
        canvas.drawText(line, x, y, paint);
    }

    /**
     * Draws one line of text from left at the baseline y within the width and returns the part
     * that did not fit ("" when all of it did). wrap and ellipsize work as in S.
     */
    public static String w(Canvas canvas, float left, float y, float width, String text, boolean wrap, boolean ellipsize, TextPaint paint) {
        TextRange range = new TextRange();
        int next = S(width, text, 0, wrap, ellipsize, paint, range);
        v(canvas, left, y, text, range, paint);
        if (!range.truncated || range.ellipsized) {
            return "";
        }
        return text.substring(next).trim();
    }

    /** The end of the last whole word in text[start, end); end itself when there is no space. */
    private static int lastWordEnd(String text, int start, int end) {
        if (end < text.length() && text.charAt(end) == ' ') {
            return end;
        }
        int space = text.lastIndexOf(' ', end - 1);
        return space > start ? space : end;
    }
}
