/*
 * Displays a poster image center-cropped to the view. It uses a top-aligned crop for views tagged
 * with assignmentTag, and trims the image when featured and its top is scrolled out of view. The
 * default height comes from computeSpan, using fixedWidth and fixedHeight when both are set, or
 * else an ancestor whose id matches the rootViewId attribute that the constructor requires. Bitmap
 * drawables are cropped by source rect, transition drawables by oversized bounds, and any other
 * drawable is left to the superclass.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.welvibex.androidapp.R;

import app.ads2.AnalyticsTracker;

import styleable.Styleables;

public class PosterView extends AppCompatImageView {

  public final Paint paint = new Paint();

  public final Rect bitmapRect = new Rect();

  public final Rect drawableRect = new Rect();

  public final RectF viewRect = new RectF();

  public final Rect visibleRect = new Rect();

  public boolean featured;

  public int rootViewId;

  public Integer fixedWidth = null;

  public Integer fixedHeight = null;

  /**
   * Height used for a poster: the smaller side divided by 1.8 and truncated, so 1080x1920 gives
   * 600.
   */
  public static int computeSpan(final int width,
                                final int height) {
    return (int) (((float) Math.min(width, height)) / 1.8f);
  }

  public PosterView(final Context context,
                    final AttributeSet attrs) {
    super(context, attrs);

    // Index 0 of Styleables.posterView is read as a resource id; 0 means the attribute is absent,
    // and construction fails with IllegalArgumentException.
    final TypedArray typedArray =
        context.obtainStyledAttributes(attrs,
                                       Styleables.posterView);
    rootViewId = typedArray.getResourceId(0, 0);

    if (rootViewId == 0) {
      throw new IllegalArgumentException("rootViewId attribute is not specified");
    }

    typedArray.recycle();
  }

  @Override
  public final void onDraw(final Canvas canvas) {
    final Drawable drawable = getDrawable();
    if (drawable == null) {
      return;
    }

    final float viewAspect = ((float) (getWidth()) / (float) getHeight());

    if (drawable instanceof BitmapDrawable) {
      viewRect.left = 0;
      viewRect.right = getWidth();
      viewRect.top = 0;
      viewRect.bottom = getHeight();

      final Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
      final float bitmapAspect = (float) (bitmap.getWidth()) / (float) bitmap.getHeight();

      // Example: a 300x100 view (aspect 3) and a 400x100 bitmap (aspect 4) give desired width 300,
      // left 50 and right 350, a centered horizontal crop.
      if (viewAspect <= bitmapAspect) {
        bitmapRect.top = 0;
        bitmapRect.bottom = bitmap.getHeight() - 1;
        final int desiredBitmapWidth = (int) ((float) bitmap.getHeight() * viewAspect);
        bitmapRect.left = (bitmap.getWidth() - desiredBitmapWidth) / 2;
        bitmapRect.right = bitmap.getWidth() - bitmapRect.left;
      } else if (getTag(R.id.assignmentTag) == Boolean.TRUE) {
        bitmapRect.top = 0;
        bitmapRect.left = 0;
        bitmapRect.right = bitmap.getWidth();

        final int desiredBitmapHeight = (int) ((float) bitmap.getWidth() / viewAspect);
        bitmapRect.bottom = desiredBitmapHeight;
      } else {
        bitmapRect.left = 0;
        bitmapRect.right = bitmap.getWidth();
        final int desiredBitmapHeight = (int) ((float) bitmap.getWidth() / viewAspect);
        bitmapRect.top = (bitmap.getHeight() - desiredBitmapHeight) / 2;
        bitmapRect.bottom = bitmap.getHeight() - bitmapRect.top;
      }

      // When featured and scrolled so its top is hidden, the image is drawn only into the visible
      // lower part, and the source is trimmed by half the hidden fraction at each end. Example:
      // height 400 with 300 visible gives factor 0.125 and viewRect.top 100, and an 800-row source
      // loses 100 rows at top and bottom.
      if (featured) {
        getLocalVisibleRect(visibleRect);
        if (visibleRect.top > 0) {
          final float factor = (viewRect.height() - (float) visibleRect.height()) / viewRect.height() / 2f;
          viewRect.top += viewRect.height() - (float) visibleRect.height();
          final int offset = (int) (factor * bitmapRect.height());
          bitmapRect.top += offset;
          bitmapRect.bottom -= offset;
        }
      }

      canvas.drawBitmap(bitmap,
                        bitmapRect,
                        viewRect,
                        paint);
    } else if (drawable instanceof TransitionDrawable) {
      // Same sizing as the bitmap case but done through bounds: the drawable keeps its intrinsic
      // aspect and overflows the view horizontally (centered) or downward, and is drawn whole, not
      // cropped.
      drawableRect.left = 0;
      drawableRect.right = getWidth() - 1;
      drawableRect.top = 0;
      drawableRect.bottom = getHeight() - 1;
      final TransitionDrawable drawableValue = (TransitionDrawable) drawable;
      final int intrinsicWidth = drawableValue.getIntrinsicWidth();
      final int intrinsicHeight = drawableValue.getIntrinsicHeight();
      if (intrinsicWidth > 0 && intrinsicHeight > 0) {
        final float valueAspect = (float) intrinsicWidth / (float) intrinsicHeight;
        if (viewAspect <= valueAspect) {
          final int desiredDrawableWidth = (int) ((float) getHeight() * valueAspect) - getWidth();
          drawableRect.left = -desiredDrawableWidth / 2;
          drawableRect.right = getWidth() + desiredDrawableWidth - desiredDrawableWidth / 2;
        } else {
          final int desiredDrawableHeight = (int) ((float) getWidth() / valueAspect);
          drawableRect.bottom = desiredDrawableHeight;
        }
      }
      drawable.setBounds(drawableRect);
      drawable.draw(canvas);
    } else {
      super.onDraw(canvas);
    }
  }

  @Override
  public final void onMeasure(final int widthMeasureSpec,
                              final int heightMeasureSpec) {
    final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int width;
    int height;
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    // Fixed dimensions skip the ancestor search, which needs the view to be attached to a parent.
    int span;
    if (fixedWidth != null && fixedHeight != null) {
      span = computeSpan(fixedWidth, fixedHeight);
    } else {
      // Walks up the parent chain until an ancestor has rootViewId; reaching a parent that is not
      // a ViewGroup fails with IllegalStateException. The span uses that ancestor's current size,
      // which is the size from its most recent layout.
      ViewGroup rootView = (ViewGroup) getParent();
      while (rootView.getId() != rootViewId) {
        if (rootView.getParent() instanceof ViewGroup) {
          rootView = (ViewGroup) rootView.getParent();
          if (rootView == null) {
            throw new IllegalStateException("Root view not found " + rootViewId);
          }
        } else {
          throw new IllegalStateException("Root view not found " + rootViewId);
        }
      }

      span = computeSpan(rootView.getWidth(), rootView.getHeight());
    }

    switch (widthMode) {
      case MeasureSpec.EXACTLY:
        width = widthSize;
        break;

      case MeasureSpec.AT_MOST:
        width = widthSize;
        break;

      // A wrap_content width is not supported: it is logged and measures as 0.
      case MeasureSpec.UNSPECIFIED:
        AnalyticsTracker.logMessage("Do not use wrap_content with this widget");
        width = 0;
        break;
      default:
        width = 0;
        break;
    }

    switch (heightMode) {
      case MeasureSpec.EXACTLY:
        height = heightSize;
        break;

      // Height defaults to the span, limited by the parent's maximum; EXACTLY overrides it.
      case MeasureSpec.AT_MOST:
        height = Math.min(span, heightSize);
        break;

      case MeasureSpec.UNSPECIFIED:
        height = span;
        break;
      default:
        height = 0;
    }

    setMeasuredDimension(width, height);
  }

  /**
   * Read only in onDraw; this setter does not request a redraw.
   */
  public void setFeatured(final boolean featured) {
    this.featured = featured;
  }

}
