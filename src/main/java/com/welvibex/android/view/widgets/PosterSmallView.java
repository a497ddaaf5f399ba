/*
 * Draws a single bitmap or drawable scaled to fill the view, cropping the bitmap so its aspect
 * matches the view, and can mask the result to a circle with a thin ring. The image setters store
 * the content in this class's own fields, not in the superclass, and onDraw, onMeasure and
 * getDrawable read only those fields. With roundedCorners set, onDraw draws a filled circle into
 * an offscreen layer and paints the image over it with SRC_IN, so only pixels inside the circle
 * survive. It then composites the layer and strokes the frame ring on top.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.welvibex.androidapp.R;

public class PosterSmallView extends AppCompatImageView {

  /**
   * Reused for every draw step; onDraw sets the color before each use and puts the xfermode and
   * style back after changing them.
   */
  public final Paint paint = new Paint();

  /**
   * Source region of the bitmap, recomputed in each onDraw to crop it to the view's aspect.
   */
  public final Rect bitmapRect = new Rect();

  public final Rect drawableRect = new Rect();

  public final RectF viewRect = new RectF();

  /**
   * The setters keep at most one of drawable and bitmap: each setter clears the other.
   */
  public Drawable drawable;
  public Bitmap bitmap;

  public ColorFilter colorFilter = null;

  public boolean roundedCorners = false;

  /**
   * SRC_IN keeps the source only where the destination layer already has alpha, which here is
   * inside the black mask circle drawn first.
   */
  public final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(
      PorterDuff.Mode.SRC_IN);

  public PosterSmallView(final Context context,
                         final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Returns this class's field, since the setters never hand the image to the superclass.
   */
  @Override
  public Drawable getDrawable() {
    return drawable;
  }

  @Override
  public final void onDraw(final Canvas canvas) {
    final float viewAspect = ((float) (getWidth()) / (float) getHeight());

    viewRect.left = 0;
    viewRect.right = getWidth();
    viewRect.top = 0;
    viewRect.bottom = getHeight();

    Paint.Style prevStyle = null;
    float strokeWidth = 0;
    int layer = 0;
    // The stroke is 1dp converted to pixels, and the mask circle's radius is reduced by half of it
    // so the ring drawn later sits on the mask's edge. The radius is half the height, so the mask
    // fits inside the view only when it is at least as wide as it is tall.
    if (roundedCorners) {
      strokeWidth = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          1,
          getResources().getDisplayMetrics());
      // Everything until restoreToCount goes into this offscreen layer, so SRC_IN composites
      // against the mask alone rather than against what the parent has already drawn.
      layer = canvas.saveLayer(viewRect, null);
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(0xff000000);
      canvas.drawCircle(getWidth() / 2f,
          getHeight() / 2f,
          getHeight() / 2f - strokeWidth / 2f,
          paint);
    }

    if (bitmap != null) {
      final float bitmapAspect = (float)(bitmap.getWidth()) / (float)bitmap.getHeight();

      bitmapRect.top = 0;

      // Example: a 100x50 view (aspect 2) and a 400x100 bitmap (aspect 4) take this branch:
      // desired width 100*2=200, left (400-200)/2=100, right 300, a centered horizontal crop.
      if (viewAspect <= bitmapAspect) {
        bitmapRect.bottom = bitmap.getHeight() - 1;
        final int desiredBitmapWidth = (int) ((float)bitmap.getHeight() * viewAspect);
        bitmapRect.left = (bitmap.getWidth() - desiredBitmapWidth) / 2;
        bitmapRect.right = bitmap.getWidth() - bitmapRect.left;
      } else {
        bitmapRect.left = 0;
        bitmapRect.right = bitmap.getWidth();
        final int desiredBitmapHeight = (int) ((float) bitmap.getWidth() / viewAspect);
        bitmapRect.bottom = desiredBitmapHeight;
      }

      // Set on every draw so a filter cleared with setColorFilter(null) does not linger on the
      // reused paint.
      if (colorFilter != null) {
        paint.setColorFilter(colorFilter);
      } else {
        paint.setColorFilter(null);
      }

      // The previous xfermode is saved and restored so the later ring stroke is not drawn with
      // SRC_IN.
      Xfermode xfermode = null;
      if (roundedCorners) {
        xfermode = paint.getXfermode();
        paint.setXfermode(srcInXfermode);
      }

      canvas.drawBitmap(bitmap,
          bitmapRect,
          viewRect,
          paint);

      if (roundedCorners) {
        paint.setXfermode(xfermode);
      }
    } else if (drawable != null) {
      // The bounds start at the view size; only a drawable with a positive intrinsic size is
      // resized to keep its aspect, and others simply fill the view.
      drawableRect.left = 0;
      drawableRect.right = getWidth();
      drawableRect.top = 0;
      drawableRect.bottom = getHeight();
      final int width = drawable.getIntrinsicWidth();
      final int height = drawable.getIntrinsicHeight();
      if (width > 0 && height > 0) {
        final float drawableAspect = (float) width / (float) height;
        // Example: a 100x100 view and a 200x100 drawable (aspect 2) give extra width
        // 100*2-100=100, so the bounds run from -50 to 150 and the drawable overflows equally on
        // both sides.
        if (viewAspect <= drawableAspect) {
          final int desiredDrawableWidth = (int)((float)getHeight() * drawableAspect) - getWidth();
          drawableRect.left = - desiredDrawableWidth / 2;
          drawableRect.right = getWidth() + desiredDrawableWidth - desiredDrawableWidth / 2;
        } else {
          final int desiredDrawableHeight = (int) ((float) getWidth() / drawableAspect);
          drawableRect.bottom = desiredDrawableHeight;
        }
      }

      drawable.setColorFilter(colorFilter);

      Xfermode xfermode = null;
      Paint bitPaint = null;
      // Only a BitmapDrawable exposes its paint, so any other drawable is drawn normally over the
      // mask inside the layer rather than being clipped to it.
      if (roundedCorners && drawable instanceof BitmapDrawable) {
        bitPaint = ((BitmapDrawable) drawable).getPaint();
        xfermode = bitPaint.getXfermode();
        bitPaint.setXfermode(srcInXfermode);
      }

      drawable.setBounds(drawableRect);
      drawable.draw(canvas);

      if (roundedCorners && drawable instanceof BitmapDrawable && bitPaint != null) {
        bitPaint.setXfermode(xfermode);
      }
    }

    // The layer is composited first, so the ring is drawn directly on the canvas on top of the
    // masked image. The paint's style is restored afterwards, but its color, stroke width and
    // anti-aliasing stay as set here.
    if (roundedCorners) {
      prevStyle = paint.getStyle();
      canvas.restoreToCount(layer);
      paint.setColor(ContextCompat.getColor(getContext(), R.color.rounded_poster_frame));
      paint.setStrokeWidth(strokeWidth);
      paint.setStyle(Paint.Style.STROKE);
      paint.setAntiAlias(true);
      canvas.drawCircle(getWidth() / 2f,
          getHeight() / 2f,
          getHeight() / 2f - strokeWidth / 2f,
          paint);
      paint.setStyle(prevStyle);
    }
  }

  @Override
  public final void onMeasure(final int widthMeasureSpec,
                              final int heightMeasureSpec) {
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    int width = 0;
    int height = 0;

    DisplayMetrics metrics = getResources().getDisplayMetrics();

    // A bitmap's size is scaled from its density to the display's; with neither bitmap nor
    // drawable, the content size is 0.
    if (bitmap != null) {
      width = bitmap.getScaledWidth(metrics);
      height = bitmap.getScaledHeight(metrics);
    } else if (drawable != null) {
      width = drawable.getIntrinsicWidth();
      height = drawable.getIntrinsicHeight();
    }

    // The content size is used only when the parent leaves the size unspecified
    switch (widthMode) {
      case MeasureSpec.EXACTLY:
      case MeasureSpec.AT_MOST:
        width = MeasureSpec.getSize(widthMeasureSpec);
        break;

      case MeasureSpec.UNSPECIFIED:
        break;
    }

    switch (heightMode) {
      case MeasureSpec.EXACTLY:
      case MeasureSpec.AT_MOST:
        height = MeasureSpec.getSize(heightMeasureSpec);
        break;

      case MeasureSpec.UNSPECIFIED:
        break;
    }

    setMeasuredDimension(width, height);
  }

  /**
   * Only stores the filter; it is applied in the next onDraw, and this setter does not request a
   * redraw.
   */
  @Override
  public void setColorFilter(ColorFilter cf) {
    colorFilter = cf;
  }

  /**
   * bitmapRect is reset to the whole bitmap here but is recomputed by onDraw before use.
   */
  @Override
  public void setImageBitmap(Bitmap bm) {
    bitmap = bm;
    if (bitmap != null) {
      bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    } else {
      bitmapRect.set(0, 0, 0, 0);
    }
    drawable = null;
    invalidate();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    this.bitmap = null;
    this.drawable = drawable;
    invalidate();
  }

  /**
   * Takes effect on the next onDraw; this setter does not invalidate.
   */
  public void setRoundedCorners(boolean roundedCorners) {
    this.roundedCorners = roundedCorners;
  }
}
