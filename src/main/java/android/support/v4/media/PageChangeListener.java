/*
 * Static one-line wrappers around platform calls, covering StaticLayout building, icons made from
 * byte data, a MediaDescription's media URI and the full-screen-intent permission check.
 */
package android.support.v4.media;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.media.MediaDescription;
import android.net.Uri;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

public abstract class PageChangeListener {
    /**
     * Lays out the characters from index 0 up to end at a width of Integer.MAX_VALUE, so the width
     * never forces a line break.
     */
    public static StaticLayout.Builder createStaticLayoutBuilder(CharSequence charSequence, int end, TextPaint textPaint) {
        return StaticLayout.Builder.obtain(charSequence, 0, end, textPaint, Integer.MAX_VALUE);
    }

    /**
     * Uses the first i bytes of the array, so i must not exceed its length.
     */
    public static Icon createIcon(byte[] bArr, int i) {
        return Icon.createWithData(bArr, 0, i);
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    /**
     * Returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for this context.
     */
    public static int checkFullScreenPermission(Context context) {
        return context.checkSelfPermission("android.permission.USE_FULL_SCREEN_INTENT");
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }

    public static void buildLayout(StaticLayout.Builder builder) {
        builder.build();
    }
}
