/*
 * Draws a browse cell in one of two looks. Normally it darkens the image area with a vertical
 * gradient and draws a border. In introduction mode, with the global IntroFlags switch on, it
 * covers the image area with an overlay color in a shape rounded at the top and uses a separate
 * title background. onSizeChanged rebuilds the gradient and the shape, which onDraw then uses.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

public class BrowseFavoriteableCell extends BrowseCell {
	public boolean introductionMode;
	/**
	 * Static, so every construction reloads both colors and all instances share them.
	 */
	public static int overlayColor;
	public static int backgroundColor;
	public final Path roundedPath = new Path();
	public final RectF rectF = new RectF();
	public LinearGradient linearGradient;

	public BrowseFavoriteableCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		overlayColor = ContextCompat.getColor(getContext(), com.welvibex.androidapp.R.color.intro_watchlist_overlay);
		backgroundColor = ContextCompat.getColor(getContext(), com.welvibex.androidapp.R.color.intro_watchlist_background);
	}

	@Override
	public int getTitleBackground() {
		// A null flag counts as off.
		Boolean b = IntroFlags.introEnabled;
		boolean enabled = b != null ? b : false;
		if (introductionMode && enabled) return backgroundColor;
		return super.getTitleBackground();
	}

	@Override
	public final boolean isToggleAction(int id) {
		// Only the favorite toggle counts as a toggle action for this cell.
		return id == com.welvibex.androidapp.R.id.toggle_favorite;
	}

	@Override
	public final boolean hasOverflowMenu() {
		return false;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Boolean b = IntroFlags.introEnabled;
		boolean enabled = b != null ? b : false;

		if (!introductionMode) {
			textPaint.setStyle(Paint.Style.FILL);
			if (linearGradient != null) {
				textPaint.setShader(linearGradient);
				// Covers the image area only, stopping above the title area and the bottom bar.
				canvas.drawRect(getPaddingLeft(), getPaddingTop(),
						getWidth() - getPaddingRight(),
						getHeight() - titleAreaHeight - bottomBarHeight - getPaddingBottom(), textPaint);
				// Cleared so later text drawn with the shared paint does not pick up the gradient.
				textPaint.setShader(null);
			}
			canvas.drawPath(borderPath, borderPaint);
		} else if (enabled) {
			int origColor = textPaint.getColor();
			// Filling and stroking with a 1-pixel stroke also colors the path's edge; the original
			// color is put back afterwards.
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			textPaint.setStrokeWidth(1.0f);
			textPaint.setColor(overlayColor);
			canvas.drawPath(roundedPath, textPaint);
			textPaint.setColor(origColor);
		}
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);

		linearGradient = new LinearGradient(getPaddingLeft(), getPaddingTop(),
				w - getPaddingRight(), h - titleAreaHeight - getPaddingBottom(),
				0, -16777216, Shader.TileMode.MIRROR);

		float twoCellRadius = cellRadius * 2.0f;
		Path path = roundedPath;
		path.rewind();

		// Traced clockwise from the left edge. The top corners are quarter arcs inside squares of
		// twice cellRadius, so a radius of 8 uses a 16 by 16 box. The bottom corners, just above
		// the title area, are square.
		path.moveTo(getPaddingLeft(), getPaddingTop() + cellRadius);

		rectF.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + twoCellRadius, getPaddingTop() + twoCellRadius);
		path.arcTo(rectF, 180, 90);

		path.lineTo(w - getPaddingRight() - cellRadius, getPaddingTop());

		rectF.set(w - getPaddingRight() - twoCellRadius, getPaddingTop(), w - getPaddingRight(), getPaddingTop() + twoCellRadius);
		path.arcTo(rectF, 270, 90);

		path.lineTo(w - getPaddingRight(), h - getPaddingBottom() - titleAreaHeight);

		path.lineTo(getPaddingLeft(), h - getPaddingBottom() - titleAreaHeight);

		path.close();
	}

	public void setIntroductionMode(boolean introductionMode) {
		this.introductionMode = introductionMode;
	}
}
