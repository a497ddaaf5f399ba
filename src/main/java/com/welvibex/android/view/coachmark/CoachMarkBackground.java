package com.welvibex.android.view.coachmark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welvibex.androidapp.R;

/**
 * The bubble behind a coach mark text, with an arrow pointing at the anchor. The arrow takes the
 * first getDrawPadding() pixels on its side, so the bubble starts that far into the view.
 */
public class CoachMarkBackground extends View {
	/**
	 * Horizontal position of the arrow tip: from the left edge when zero or more, from the right
	 * edge when negative.
	 */
	public int arrowOffset;
	public boolean arrowOnTop = true;
	public boolean alignRight;

	public final int arrowSize;
	public final float cornerRadius;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Path path = new Path();
	public final RectF bubble = new RectF();

	public CoachMarkBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		arrowSize = getResources().getDimensionPixelSize(R.dimen.coachmark_arrow_size);
		cornerRadius = getResources().getDimension(R.dimen.coachmark_corner_radius);
		paint.setColor(ContextCompat.getColor(context, R.color.coachmark_background));
		paint.setStyle(Paint.Style.FILL);
	}

	public int getDrawPadding() {
		return arrowSize;
	}

	/**
	 * Puts the arrow on the top edge (the anchor is above the mark) or on the bottom edge.
	 */
	public void setArrowPlacement(boolean arrowOnTop, boolean alignRight) {
		this.arrowOnTop = arrowOnTop;
		this.alignRight = alignRight;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (arrowOnTop) {
			bubble.set(0, arrowSize, width, height);
		} else {
			bubble.set(0, 0, width, height - arrowSize);
		}
		canvas.drawRoundRect(bubble, cornerRadius, cornerRadius, paint);

		float tipX = arrowOffset >= 0 ? arrowOffset : width + arrowOffset;
		// The arrow base stays inside the bubble's straight edge.
		tipX = Math.max(cornerRadius + arrowSize, Math.min(width - cornerRadius - arrowSize, tipX));
		path.reset();
		if (arrowOnTop) {
			path.moveTo(tipX, 0);
			path.lineTo(tipX + arrowSize, arrowSize);
			path.lineTo(tipX - arrowSize, arrowSize);
		} else {
			path.moveTo(tipX, height);
			path.lineTo(tipX - arrowSize, height - arrowSize);
			path.lineTo(tipX + arrowSize, height - arrowSize);
		}
		path.close();
		canvas.drawPath(path, paint);
	}
}
