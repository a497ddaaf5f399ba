/*
 * Draws a stroked circle with one of five icons centered in it, chosen by setType. The icon
 * drawables are static, loaded once per type on first use, and shared by all instances.
 * onSizeChanged fixes the ring radius and the icon's vertical bounds, and onDraw fits the icon's
 * width to its aspect before drawing. The radius depends on the type and stroke width at the last
 * size change, so a type set after layout keeps the old ring size until the view is resized.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

public class SourceInfoIcon extends AppCompatImageView {

  public final Paint strokePaint = new Paint();

  public float radius;

  public final RectF iconBounds = new RectF();

  public int iconType;

  public float strokeWidth;

  public int iconColor;

  /**
   * Shared by all instances; each onDraw sets the icon's bounds immediately before drawing it.
   */
  public static Drawable addedIcon;

  public static Drawable addIcon;

  public static Drawable unavailableIcon;

  public static Drawable infoIcon;

  public static Drawable hiddenIcon;

  public SourceInfoIcon(final Context context,
                        final AttributeSet attrs) {
    super(context, attrs);

    strokePaint.setAntiAlias(true);
    strokePaint.setFilterBitmap(true);
    strokeWidth = getResources().getDimension(R.dimen.source_big_button_stroke);
    iconColor = ContextCompat.getColor(getContext(), R.color.source_unavailable_icon);
  }

  @Override
  public final void onDraw(final Canvas canvas) {
    final Paint paint = strokePaint;

    paint.setColor(iconColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setShader(null);

    // The ring is centered on the view; radius already excludes half the stroke.
    canvas.drawCircle(getWidth() / 2f,
                      getHeight() / 2f,
                      radius,
                      paint);

    Drawable icon = null;
    // An unrecognized type, or a type whose icon was never loaded by setType, draws the ring only.
    switch (iconType) {
      case TYPE_HIDDEN:
        icon = hiddenIcon;
        break;
      case TYPE_ADD:
        icon = addIcon;
        break;
      case TYPE_ADDED:
        icon = addedIcon;
        break;
      case TYPE_UNAVAILABLE:
        icon = unavailableIcon;
        break;
      case TYPE_INFO:
        icon = infoIcon;
        break;
    }

    if (icon != null) {
      // Icon width follows its intrinsic aspect at the height fixed in onSizeChanged, centered
      // horizontally; for example, a 24x24 icon at height 52.8 is 52.8 wide.
      final float iconHeight = iconBounds.bottom - iconBounds.top;
      final float iconWidth = iconHeight * icon.getIntrinsicWidth() / icon.getIntrinsicHeight();
      iconBounds.left = getWidth() / 2f - iconWidth / 2f;
      iconBounds.right = iconBounds.left + iconWidth;

      icon.setBounds((int) iconBounds.left,
                     (int) iconBounds.top,
                     (int) iconBounds.right,
                     (int) iconBounds.bottom);
      icon.draw(canvas);
    }
  }

  @Override
  public final void onSizeChanged(final int width,
                                  final int height,
                                  final int oldWidth,
                                  final int oldHeight) {
    // Half the stroke is subtracted because a stroke straddles the circle's path. Example: a
    // 100x100 view with stroke 4 gives 48, while TYPE_INFO uses 50-10-2=38, which is 40% of the
    // height less half the stroke.
    radius = Math.min(width, height) / 2f - strokeWidth / 2f;
    if (iconType == TYPE_INFO) {
      radius = height / 2f - (height / 2f) / 5f - strokeWidth / 2;
    }

    // The icon box is 1.1 times the radius tall, centered vertically.
    float iconSize = radius * 1.1f;

    iconBounds.top = height / 2f - iconSize / 2f;
    iconBounds.bottom = iconBounds.top + iconSize;
  }

  public static final int TYPE_ADD = 0;
  public static final int TYPE_ADDED = 1;
  public static final int TYPE_UNAVAILABLE = 2;
  public static final int TYPE_INFO = 3;
  public static final int TYPE_HIDDEN = 4;

  public void setIconColor(int color) {
    iconColor = color;
    invalidate();
  }

  /**
   * The stroke width is reloaded first so the halving for TYPE_INFO does not compound over
   * repeated calls.
   */
  public void setType(final int type) {
    iconType = type;
    strokeWidth = getResources().getDimension(R.dimen.source_big_button_stroke);
    switch (iconType) {
      case TYPE_ADD:
        if (addIcon == null) {
          // Loaded with the application's theme rather than this view's context theme.
          addIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_playlist_add_gray_36dp, Application.instance.getTheme());
        }
        break;

      case TYPE_HIDDEN:
        if (hiddenIcon == null) {
          hiddenIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_visibility_off_gray_48dp, Application.instance.getTheme());
        }
        break;

      case TYPE_ADDED:
        if (addedIcon == null) {
          addedIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_playlist_add_check_green_36dp, Application.instance.getTheme());
        }
        break;

      case TYPE_INFO:
        strokeWidth /= 2f;
        if (infoIcon == null) {
          infoIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ico_info, Application.instance.getTheme());
        }
        break;

      case TYPE_UNAVAILABLE:
        if (unavailableIcon == null) {
          unavailableIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.info_source_unavail, Application.instance.getTheme());
        }
        break;
    }
    invalidate();
  }
}
