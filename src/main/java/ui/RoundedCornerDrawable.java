/*
 * Draws a bitmap filling a rounded rectangle. The constructor puts the bitmap into a shader on an
 * anti-aliased paint. Each bounds change copies the bounds into rect and stretches the shader over
 * them. draw then fills rect with that paint. Until bounds are set, rect is empty and nothing
 * shows. Alpha and colour filter go to the paint and redraw.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap clipped to a rectangle with rounded corners of the given radius, at the bitmap's
 * own size unless its bounds say otherwise.
 */
public final class RoundedCornerDrawable extends Drawable {
    private final Bitmap bitmap;
    private final float cornerRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundedCornerDrawable(Bitmap bitmap, float cornerRadius) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
        // The shader is scaled so the whole bitmap fills the bounds.
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // FILL scales width and height separately, so the aspect ratio is not kept: a 100x50
        // bitmap in 200x200 bounds is scaled by 2 across and 4 down.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, android.graphics.Matrix.ScaleToFit.FILL);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the cut-off corners stay transparent whatever the bitmap
        // holds.
        return PixelFormat.TRANSLUCENT;
    }
}
