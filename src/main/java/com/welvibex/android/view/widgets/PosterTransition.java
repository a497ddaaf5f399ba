/*
 * Draws an animated poster transition: a bitmap poster moves and resizes from startRect to endRect
 * over a full-view color fill and an expanding circular reveal. onDraw reads the public fields
 * progress, circleProgress and currentAlpha. Four ValueAnimators run from 0 to 1, and each has an
 * ItemListener, tagged 0 to 3 with this view, attached for its updates. reset cancels any running
 * animator and clears the listeners and state. Nothing is drawn unless the poster is a
 * BitmapDrawable.
 */
package com.welvibex.android.view.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.core.content.ContextCompat;
import androidx.privacysandbox.ads.adservices.java.internal.a_2;

import com.welvibex.androidapp.R;

import listeners.HeaderListener;
import listeners.ItemListener;

public class PosterTransition extends View {

  public final Paint fillPaint = new Paint();

  public final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0f,
      1f);

  public final ValueAnimator sizeAnimator = ValueAnimator.ofFloat(0f,
      1f);

  public final ValueAnimator slideAnimator = ValueAnimator.ofFloat(0f,
      1f);

  public final ValueAnimator revealAnimator = ValueAnimator.ofFloat(0f,
      1f);

  /**
   * startRect and endRect bound the poster's flight; currentRect is the interpolated destination
   * each frame, and sourceRect is the matching crop of the bitmap.
   */
  public final RectF startRect = new RectF();

  public final RectF endRect = new RectF();

  public final RectF currentRect = new RectF();

  public final Rect sourceRect = new Rect();

  /**
   * Start of the reveal circle's center, which moves from here to centerPoint as circleProgress
   * goes to 1.
   */
  public final PointF startPoint = new PointF();

  public final PointF centerPoint = new PointF();

  /**
   * Only the right edges of fullRect and clipRect follow the view width; this class never sets
   * fullRect's top or bottom, and clipRect's are recomputed each frame.
   */
  public final RectF fullRect = new RectF(0, 0, 0, 0);

  public final RectF clipRect = new RectF(0, 0, 0, 0);

  public Drawable poster;

  public float maxRadius;

  /**
   * startTop and endTop give the line the poster may not rise above as it moves; see onDraw.
   */
  public int startTop;

  public int endTop;

  public int rippleColor;

  public int backgroundColor;

  public float progress;

  public float circleProgress;

  /**
   * currentAlpha plus alphaOffset, capped at 1, sets the alpha of both color fills; bitmapPaint's
   * alpha is never changed, so the poster itself stays opaque.
   */
  public float currentAlpha;

  public boolean hidden;

  public boolean stopped;

  public PathInterpolator interpolator;

  public HeaderListener fourthListener;
  public HeaderListener thirdListener;
  public HeaderListener firstListener;
  public HeaderListener secondListener;
  /** Told as the flight to a detail screen starts (sizeAnimator's first frame). */
  public HeaderListener onStartAction;

  public a_2 transitionState;

  public final Paint bitmapPaint = new Paint();

  public float alphaOffset;

  /**
   * When non-null, replaces rippleColor for the full-view background fill only.
   */
  public Integer overrideColor;

  public PosterTransition(final Context context,
                          final AttributeSet attrs) {
    super(context, attrs);

    // setFrameDelay is a static setting, so this requests a 20 ms delay (1000/50) for all
    // ValueAnimators in the process, not just this view's.
    ValueAnimator.setFrameDelay((long)(1000f / 50f));

    fadeAnimator.setDuration(450);
    sizeAnimator.setDuration(800);
    slideAnimator.setDuration(350);
    revealAnimator.setDuration(450);

    rippleColor = ContextCompat.getColor(getContext(), R.color.ripple_transition);
    backgroundColor = ContextCompat.getColor(getContext(), R.color.browse_bkg);

    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setFilterBitmap(true);
    bitmapPaint.setFilterBitmap(true);

    // Cubic curve with control points (0.2, 0) and (1, 0.8); onDraw applies it only to vertical
    // motion and the top limit line.
    interpolator = new PathInterpolator(0.2f, 0.0f, 1.0f, 0.8f);

    fadeAnimator.addUpdateListener(new ItemListener(this, 0));
    sizeAnimator.addUpdateListener(new ItemListener(this, 1));
    slideAnimator.addUpdateListener(new ItemListener(this, 2));
    revealAnimator.addUpdateListener(new ItemListener(this, 3));
  }

  public void setPoster(final Drawable drawable) {
    poster = drawable;
  }

  /**
   * Fields are cleared after the animators are cancelled, so any callback run synchronously by
   * cancel still sees the old listeners and state.
   */
  public final void reset() {
    hidden = true;
    stopped = true;

    circleProgress = 0;
    currentAlpha = 1.0f;

    if (fadeAnimator.isRunning()) {
      fadeAnimator.cancel();
    }
    if (sizeAnimator.isRunning()) {
      sizeAnimator.cancel();
    }
    if (slideAnimator.isRunning()) {
      slideAnimator.cancel();
    }
    if (revealAnimator.isRunning()) {
      revealAnimator.cancel();
    }

    transitionState = null;

    firstListener = null;
    secondListener = null;
    thirdListener = null;
    fourthListener = null;
    onStartAction = null;
  }

  public float getCurrentAlphaValue() {
    return currentAlpha;
  }

  @Override
  public final void onSizeChanged(final int width,
                                  final int height,
                                  final int oldWidth,
                                  final int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);

    fullRect.right = width;
    clipRect.right = width;
  }

  @Override
  public final void onDraw(final Canvas canvas) {
    float currentAlphaValue = currentAlpha + alphaOffset;
    if (currentAlphaValue > 1.0f) {
      currentAlphaValue = 1.0f;
    }

    final Paint paint = fillPaint;

    paint.setAntiAlias(false);

    // Any poster that is not a BitmapDrawable draws nothing; the else branch returns early.
    if (poster != null && poster instanceof BitmapDrawable) {
      final Bitmap bitmap = ((BitmapDrawable) poster).getBitmap();

      final float value = interpolator.getInterpolation(progress);

      // Update animation for scaling poster
      currentRect.left = startRect.left + progress * (endRect.left - startRect.left);
      // Left moves linearly while top follows the interpolated value, so the poster travels on a
      // curve. Example: startRect (0,0,100,150), endRect (50,200,350,650) and progress 0.5 give
      // left 25 and width 100+0.5*200=200.
      currentRect.top = startRect.top + value * (endRect.top - startRect.top);

      float startWidth = startRect.width();
      float startHeight = startRect.height();

      currentRect.right = currentRect.left + startWidth + progress * (endRect.width() - startWidth);
      currentRect.bottom = currentRect.top + startHeight + progress * (endRect.height() - startHeight);

      final int bitmapWidth = bitmap.getWidth();
      final int bitmapHeight = bitmap.getHeight();
      final float viewAspect = currentRect.width() / currentRect.height();
      // The source is cropped centrally to the current destination's aspect: a 100x200 bitmap
      // (aspect 0.5) in a square rect drops 200-100=100 rows and keeps rows 50 to 150.
      if (((float) bitmapWidth / (float) bitmapHeight) < viewAspect) {
        sourceRect.left = 0;
        sourceRect.right = bitmapWidth;

        final int heightCrop = bitmapHeight - (int) ((float) bitmapWidth / viewAspect);
        sourceRect.top = heightCrop / 2;
        sourceRect.bottom = sourceRect.top + bitmapHeight - heightCrop;
      } else {
        sourceRect.top = 0;
        sourceRect.bottom = bitmapHeight;

        final int widthCrop = bitmapWidth - (int) ((float) bitmapHeight * viewAspect);
        sourceRect.left = widthCrop / 2;
        sourceRect.right = bitmapWidth - sourceRect.left;
      }

      final int top;
      // The limit line goes from startTop to endTop along the interpolated curve; when neither
      // startTop nor startRect.top is positive, it starts from startRect.top instead.
      if ((startTop > 0) || (startRect.top > 0)) {
        top = startTop + (int) ((float) (endTop - startTop) * value);
      } else {
        top = (int) (startRect.top + (endTop - (int) startRect.top) * value);
      }

      // Any part of the poster above the limit line is cut off. The destination top moves down to
      // the line, and the source top moves by the same distance in bitmap pixels. For example, a
      // 300 px tall rect showing 150 source rows has scale 2, so cutting 40 px drops 20 rows.
      if (currentRect.top < top) {
        final float scale = currentRect.height() / sourceRect.height();
        final float longOffset = top - currentRect.top;
        currentRect.top = top;
        sourceRect.top += (int) (longOffset / scale);
      }

      // setColor also resets alpha, so alpha is reapplied after each color change.
      paint.setColor(overrideColor != null ? overrideColor : rippleColor);
      paint.setAlpha((int) (currentAlphaValue * 255.0f));

      canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

      paint.setColor(rippleColor);
      paint.setAlpha((int) (currentAlphaValue * 255.0f));
      // Until the reveal completes, the ripple is a growing circle clipped to a horizontal band
      // whose height rises from 70% to 100% of fullRect's height. The circle's center, and the
      // band with it, slides from startPoint toward centerPoint.
      if (circleProgress < 1f) {
        canvas.save();
        float height = fullRect.height() - 0.3f * fullRect.height() * (1f - circleProgress);

        centerPoint.x = getWidth() / 2f;
        centerPoint.y = fullRect.bottom / 2;

        // Distance from the center to a corner plus 1, so at circleProgress 1 the circle covers
        // the whole area.
        maxRadius = (float) Math.sqrt(centerPoint.x * centerPoint.x + centerPoint.y * centerPoint.y) + 1f;
        final float revealX = centerPoint.x + (startPoint.x - centerPoint.x) * (1f - circleProgress);
        final float revealY = centerPoint.y + (startPoint.y - centerPoint.y) * (1f - circleProgress);

        clipRect.top = revealY - height / 2f;
        clipRect.bottom = clipRect.top + height;

        canvas.clipRect(clipRect);

        canvas.drawCircle(revealX, revealY, maxRadius * circleProgress, paint);
        canvas.restore();
      } else {
        canvas.drawRect(fullRect, paint);
      }

      // Drawn last so the poster sits above both fills.
      canvas.drawBitmap(bitmap, sourceRect, currentRect, bitmapPaint);
    } else {
      return;
    }
  }
}
