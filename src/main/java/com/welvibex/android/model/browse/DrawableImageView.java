package com.welvibex.android.model.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that accepts either a Bitmap or a Drawable and draws it itself,
 * without converting a Drawable to a Bitmap.
 */
@SuppressWarnings("unused")
public class DrawableImageView extends AppCompatImageView {
	/**
	 * These objects are reused by every onDraw, so drawing allocates nothing. After either setter
	 * runs, at most one of assignedBitmap and assignedDrawable is non-null.
	 */
	private final Paint paint = new Paint();
	private final RectF dstRectF = new RectF();
	private final Rect dstRect = new Rect();
	private final Rect srcRect = new Rect();
	private Bitmap assignedBitmap;
	private Drawable assignedDrawable;
	private long assignmentTime;

	public DrawableImageView(final Context context) {
		super(context);
	}

	public DrawableImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawableImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Like View.resolveSize, but also caps the result at maxSize unless the parent fixes the size.
	 * Example: desired 500 and max 400 with AT_MOST 450 gives 400. With EXACTLY 450 the result is
	 * 450.
	 */
	private int resolveAdjustedSize(final int desiredSize, final int maxSize,
			final int measureSpec) {
		int result = desiredSize;
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			// Parent says we can be as big as we want. Just don't be larger than max size imposed.
			result = Math.min(desiredSize, maxSize);
			break;
		case MeasureSpec.AT_MOST:
			// Parent says we can be as big as we want, up to specSize.
			// Don't be larger than specSize, and don't be larger than the max size imposed.
			result = Math.min(Math.min(desiredSize, specSize), maxSize);
			break;
		case MeasureSpec.EXACTLY:
			// No choice. Do what we are told.
			result = specSize;
			break;
		}
		return result;
	}

	/**
	 * Wall-clock millis of the last setImageBitmap or setImageDrawable call, including calls with
	 * null.
	 */
	@SuppressWarnings("unused")
	public long getAssignmentTime() {
		return assignmentTime;
	}

	/**
	 * Returns only a drawable set through setImageDrawable. After setImageBitmap this is null even
	 * though a bitmap is shown.
	 */
	@Override
	public Drawable getDrawable() {
		return assignedDrawable;
	}

	/**
	 * Redraws the view when the assigned drawable asks to be invalidated.
	 *
	 * @param drawable The drawable requesting the redraw.
	 */
	@Override
	public void invalidateDrawable(@NonNull final Drawable drawable) {
		if (drawable == assignedDrawable) {
			invalidate();
		}
	}

	@Override
	public void onDraw(final Canvas canvas) {
		// The bitmap takes priority over the drawable. The whole bitmap (srcRect) is stretched
		// into the padded area, so its aspect ratio survives only if measurement kept it.
		if (assignedBitmap != null) {
			dstRectF.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom());
			canvas.drawBitmap(assignedBitmap, srcRect, dstRectF, paint);
		}
		else if (assignedDrawable != null) {
			dstRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
					getHeight() - getPaddingBottom());
			assignedDrawable.setBounds(dstRect);
			assignedDrawable.draw(canvas);
		}
	}

	/**
	 * <p>Measure the view and its content to determine the measured width and the measured
	 * height. This method is invoked by {@link #measure(int, int)} and
	 * should be overridden by subclasses to provide accurate and efficient measurement of
	 * their contents.</p>
	 * <p/>
	 * <p><strong>CONTRACT:</strong> When overriding this method, you
	 * <em>must</em> call {@link #setMeasuredDimension(int, int)} to store the
	 * measured width and height of this view. Failure to do so will trigger an
	 * <code>IllegalStateException</code>, thrown by
	 * {@link #measure(int, int)}. Calling the superclass'
	 * {@link #onMeasure(int, int)} is a valid use.</p>
	 * <p/>
	 * <p>The base class implementation of measure defaults to the background size,
	 * unless a larger size is allowed by the MeasureSpec. Subclasses should
	 * override {@link #onMeasure(int, int)} to provide better measurements of
	 * their content.</p>
	 * <p/>
	 * <p>If this method is overridden, it is the subclass's responsibility to make sure the
	 * measured height and width are at least the view's minimum height and width
	 * ({@link #getSuggestedMinimumHeight()} and {@link #getSuggestedMinimumWidth()}).</p>
	 *
	 * @param widthMeasureSpec  horizontal space requirements as imposed by the parent.
	 *                          The requirements are encoded with
	 *                          {@link android.view.View.MeasureSpec}.
	 * @param heightMeasureSpec vertical space requirements as imposed by the parent.
	 *                          The requirements are encoded with
	 *                          {@link android.view.View.MeasureSpec}.
	 * @see #getMeasuredWidth()
	 * @see #getMeasuredHeight()
	 * @see #setMeasuredDimension(int, int)
	 * @see #getSuggestedMinimumHeight()
	 * @see #getSuggestedMinimumWidth()
	 * @see android.view.View.MeasureSpec#getMode(int)
	 * @see android.view.View.MeasureSpec#getSize(int)
	 */
	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The size computed here always replaces the one from super.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Get image dimensions from the bitmap, or else from the drawable's intrinsic size
		int dwidth, dheight;
		if (assignedBitmap != null) {
			dwidth = assignedBitmap.getWidth();
			dheight = assignedBitmap.getHeight();
		}
		else if (assignedDrawable != null) {
			dwidth = assignedDrawable.getIntrinsicWidth();
			dheight = assignedDrawable.getIntrinsicHeight();
		}
		else {
			// With no image the view measures 0x0, ignoring padding, minimum size and the measure
			// specs.
			setMeasuredDimension(0, 0);
			return;
		}
		final boolean variableWidth;
		final boolean variableHeight;
		float desiredAspect = 0.0f;
		// A zero or negative width, such as an intrinsic width of -1, falls back to padding and
		// minimum size only.
		if (dwidth <= 0) {
			// No usable width: measure only the padding.
			dwidth = 0;
			dheight = 0;
			variableWidth = variableHeight = false;
		}
		else {
			// Guards the aspect division below: a positive width with height -1 is treated as
			// height 1.
			if (dheight <= 0) {
				dheight = 1;
			}
			// Aspect matching applies only when adjustViewBounds is on, and only to a dimension
			// the parent has not fixed with EXACTLY.
			if (getAdjustViewBounds()) {
				// Will the assignedDrawable's own width or height vary?
				final int measuredWidthMode = MeasureSpec.getMode(widthMeasureSpec);
				final int measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);
				variableWidth = (measuredWidthMode != MeasureSpec.EXACTLY);
				variableHeight = (measuredHeightMode != MeasureSpec.EXACTLY);
				desiredAspect = (float) dwidth / dheight;
			}
			else {
				variableWidth = variableHeight = false;
			}
		}
		// How big should the image appear, given the space available and the space imposed?
		int resolvedWidth;
		int resolvedHeight;
		// Account for padding.
		final int paddingWidth = getPaddingLeft() + getPaddingRight();
		final int paddingHeight = getPaddingTop() + getPaddingBottom();
		if (!variableWidth && !variableHeight) {
			// Let the assignedDrawable own width and height continue to be static. Adjust for padding.
			final int measuredWidth = Math.max(dwidth + paddingWidth, getSuggestedMinimumWidth());
			final int measuredHeight = Math.max(dheight + paddingHeight, getSuggestedMinimumHeight());
			resolvedWidth = resolveSize(measuredWidth, widthMeasureSpec);
			resolvedHeight = resolveSize(measuredHeight, heightMeasureSpec);
		}
		else {
			// Something about the image dimensions needs to vary. Adjust for padding.
			final int desiredWidth = dwidth + paddingWidth;
			final int desiredHeight = dheight + paddingHeight;
			resolvedWidth = resolveAdjustedSize(desiredWidth, getMaxWidth(), widthMeasureSpec);
			resolvedHeight = resolveAdjustedSize(desiredHeight, getMaxHeight(), heightMeasureSpec);
			if (desiredAspect != 0.0f) {
				final float actualAspect = (float) (resolvedWidth - paddingWidth)
						/ (resolvedHeight - paddingHeight);
				// Example: a 200x100 bitmap with no padding, width AT_MOST 300 and height EXACTLY
				// 120. The first pass gives 200x120. The width then becomes 2.0*120=240, capped by
				// the width spec and max width, and the height is 240/2=120.
				if (Math.abs(actualAspect - desiredAspect) > 0.0000001) {
					// Try adjusting width to be proportional to height, then derive the height.
					if (variableWidth) {
						final int newWidth =
								(int) (desiredAspect * (resolvedHeight - paddingHeight)) + paddingWidth;
						if (newWidth > 0) {
							resolvedWidth = resolveAdjustedSize(newWidth, getMaxWidth(), widthMeasureSpec);
							resolvedHeight = (int) ((resolvedWidth - paddingWidth) / desiredAspect)
									+ paddingHeight;
						}
					}
					// Try adjusting height to be proportional to width, then derive the width.
					if (variableHeight) {
						// When both dimensions vary, this runs after the width pass. The height is
						// then derived from the already adjusted width and may be capped by max
						// height.
						final int newHeight =
								(int) ((resolvedWidth - paddingWidth) / desiredAspect)
								+ paddingHeight;
						if (newHeight > 0) {
							resolvedHeight = resolveAdjustedSize(newHeight, getMaxHeight(), heightMeasureSpec);
							resolvedWidth = (int) (desiredAspect * (resolvedHeight - paddingHeight))
									+ paddingWidth;
						}
					}
				}
			}
		}
		setMeasuredDimension(resolvedWidth, resolvedHeight);
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap) {
		// Clearing assignedDrawable here, and assignedBitmap in setImageDrawable, keeps the two
		// mutually exclusive. A null bitmap leaves srcRect empty.
		assignedBitmap = bitmap;
		if (assignedBitmap != null) {
			srcRect.set(0, 0, assignedBitmap.getWidth(), assignedBitmap.getHeight());
		}
		else {
			srcRect.set(0, 0, 0, 0);
		}
		assignedDrawable = null;
		assignmentTime = System.currentTimeMillis();
		requestLayout();
		invalidate();
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		assignedBitmap = null;
		assignedDrawable = drawable;
		assignmentTime = System.currentTimeMillis();
		requestLayout();
		invalidate();
	}
}
