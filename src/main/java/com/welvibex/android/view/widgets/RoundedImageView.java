/*
 * Clips each child to a circle centered in this layout with radius half its smaller side before
 * drawing it.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RoundedImageView extends FrameLayout {
  public RoundedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
    final int w = getWidth();
    final int h = getHeight();
    final Path p = new Path();
    final float x = w / 2f, y = h / 2f;
    // For example, a 200x100 layout gives a circle of radius 50 at (100, 50).
    p.addCircle(x, y, Math.min(x, y), Path.Direction.CW);
    canvas.clipPath(p);
    return super.drawChild(canvas, child, drawingTime);
  }
}
