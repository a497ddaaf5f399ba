/*
 * Draws a browse cell for one live stream directly on a canvas. The top section shows either the
 * loaded logo bitmap, with an optional EAST/WEST badge, or the stream name as placeholder text.
 * Below it sit a pill-shaped play button and a bottom strip with the title or the first source's
 * types. onMeasure fixes the height from the width and sets topSectionHeight, and onSizeChanged
 * then builds the corner, bottom and play-icon paths from those sizes. onDraw paints everything
 * with two shared paints whose style, color and size are reset before each shape, and
 * setLiveStream swaps the stream and asks Glide for its logo.
 */
package com.welvibex.android.view.widgets;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.d;
import com.welvibex.android.Application;
import com.welvibex.android.model.browse.LiveStreamBrowse;
import com.welvibex.androidapp.R;

import app.ui.DrawableTarget;

import app.callbacks.DeviceIdentifiers;

import app.roku.RemoteTouchListener;


import app.config.DataManager;

import styleable.Styleables;

/**
 * Extends AppCompatImageView, so super.onDraw still paints any image drawable before the custom
 * layers are drawn over it.
 */
public class LiveStreamCell extends AppCompatImageView {

	/**
	 * Static, so each constructor call reloads all three font assets and overwrites the faces that
	 * every cell shares.
	 */
	public static Typeface fontLight;
	public static Typeface fontRegular;
	public static Typeface fontBold;

	public LiveStreamBrowse liveStream;
	/**
	 * Set in onMeasure to round(253 * height / 550); onSizeChanged and onDraw both read it, so the
	 * view must be measured first.
	 */
	public float topSectionHeight;
	/**
	 * Fixed in the constructor as two title-size text lines plus one vertical margin above and one
	 * below.
	 */
	public float bottomSectionHeight;
	/**
	 * Scratch rectangles reused throughout onDraw for the background, logo, badge and play button,
	 * so no RectF is allocated per frame.
	 */
	public final RectF logoRect = new RectF(), titleRect = new RectF();
	/**
	 * Rebuilt in onSizeChanged from the current size and padding; rewind stops segments from
	 * piling up across resizes.
	 */
	public final Path topCornerPath = new Path(), bottomShapePath = new Path(), playIconPath = new Path();
	public TextPaint textPaint, shapePaint;
	public int backgroundColor, titleColor, genreColor, labelColor, typeColor;
	public Bitmap logoBitmap;
	public int cellBackgroundColor;
	public Paint strokePaint;
	public float cellRadius;
	public float buttonStrokeWidth;
	public float playIconRadius;
	public CornerPathEffect cornerEffect;
	public LinearGradient gradient;
	public int maxLogoHeight;
	public int playButtonWidth, playButtonHeight, playButtonTopMargin, playButtonColor;
	public int typeHeight, typeCornerRadius;
	public String playButtonText;

	public float titleVerticalMargin;
	public float titleHorizontalMargin;
	public float playButtonFontSize;
	public float titleTextSize;
	public float genreTextSize;
	public float logoLabelTextSize;
	public float logoLabelMargin;
	public float typeHorizontalPadding;
	public float buttonLabelPadding;
	public float placeholderTextSize;
	public int placeholderInt;

	public LiveStreamCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		fontLight = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
		fontRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
		fontBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");

		buttonStrokeWidth = getContext().getResources().getDimension(R.dimen.source_big_button_stroke);

		titleVerticalMargin = getResources().getDimension(R.dimen.live_stream_title_vmargin);
		titleHorizontalMargin = getResources().getDimension(R.dimen.live_stream_title_hmargin);
		playButtonFontSize = getResources().getDimension(R.dimen.live_stream_play_button_font);
		titleTextSize = getResources().getDimension(R.dimen.browse_cell_title_text);
		genreTextSize = getResources().getDimension(R.dimen.browse_cell_genre_text);
		logoLabelTextSize = getResources().getDimension(R.dimen.live_stream_logo_label_text_size);
		logoLabelMargin = getResources().getDimension(R.dimen.live_stream_logo_label_margin);
		typeHorizontalPadding = getResources().getDimension(R.dimen.live_stream_type_horizontal_padding);
		buttonLabelPadding = getResources().getDimension(R.dimen.live_stream_button_label_horizontal_padding);
		placeholderTextSize = getResources().getDimension(R.dimen.live_stream_placeholder_font);

		// Attribute indices are positions in Styleables.liveStreamCell; each falls back to a
		// dimension or color resource when the layout omits it.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.liveStreamCell, 0, 0);
		maxLogoHeight = typedArray.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.live_stream_max_logo_height));
		playButtonWidth = typedArray.getDimensionPixelSize(5, getResources().getDimensionPixelSize(R.dimen.live_stream_play_button_width));
		playButtonHeight = typedArray.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.live_stream_play_button_height));
		playButtonTopMargin = typedArray.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.live_stream_play_button_top_margin));
		playButtonColor = typedArray.getColor(2, ContextCompat.getColor(getContext(), R.color.live_stream_play_bg));
		typeHeight = typedArray.getDimensionPixelSize(8, getResources().getDimensionPixelSize(R.dimen.live_stream_type_height));
		typeCornerRadius = typedArray.getDimensionPixelSize(7, getResources().getDimensionPixelSize(R.dimen.live_stream_type_corner_radius));
		backgroundColor = typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.live_stream_bg));
		typeColor = typedArray.getColor(6, ContextCompat.getColor(getContext(), R.color.live_stream_type));

		// All styled values are read before this point, because none may be read from the
		// TypedArray after it is recycled.
		typedArray.recycle();

		// text
		textPaint = new TextPaint();
		textPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG | TextPaint.FILTER_BITMAP_FLAG | TextPaint.LINEAR_TEXT_FLAG);
		applyTextStyle(textPaint, fontRegular, titleTextSize, titleColor, Paint.Align.LEFT);
		// Strip height is a margin, two title-size line heights and a margin; for example, margin
		// 8 and line height 20 give 2 * 8 + 2 * 20 = 56.
		bottomSectionHeight = 2 * titleVerticalMargin + 2 * (textPaint.descent() - textPaint.ascent());
		titleColor = ContextCompat.getColor(getContext(), R.color.app_text_color);
		genreColor = ContextCompat.getColor(getContext(), R.color.browse_cell_genre);
		labelColor = ContextCompat.getColor(getContext(), R.color.app_text_color);

		// shapes
		shapePaint = new TextPaint();
		shapePaint.setFlags(TextPaint.ANTI_ALIAS_FLAG | TextPaint.FILTER_BITMAP_FLAG);
		shapePaint.setFilterBitmap(true);
		cellBackgroundColor = ContextCompat.getColor(getContext(), R.color.browse_cell_bkg);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.browse_bkg));
		cellRadius = getResources().getDimension(R.dimen.browse_cell_radius);

		// The icon circle takes 70% of the button's inner height; for example, height 40 and
		// stroke 2 give (38 * 0.7) / 2 = 13.3.
		playIconRadius = (playButtonHeight - buttonStrokeWidth) * 0.7f / 2;
		float iconShadow = 0.7f * playIconRadius;
		// Rounds the play triangle's corners; onSizeChanged replaces it using the same formula.
		cornerEffect = new CornerPathEffect(iconShadow / 50f);

		playButtonText = getResources().getString(R.string.live_stream_play_button_text);

		setOnTouchListener(new RemoteTouchListener(this, 4));
	}

	/**
	 * Sets typeface, size, color and alignment in one call; onDraw calls it before each text block
	 * because one textPaint is shared by all of them.
	 */
	public static void applyTextStyle(TextPaint textPaint, Typeface fontRegular, float titleTextSize, int titleColor, Paint.Align left) {
		textPaint.setTypeface(fontRegular);
		textPaint.setTextSize(titleTextSize);
		textPaint.setColor(titleColor);
		textPaint.setTextAlign(left);
	}

	public LiveStreamBrowse getLiveStream() {
		return liveStream;
	}

	/**
	 * Parses liveStream.color as hex and forces an alpha-free value opaque, so "ff0000" gives
	 * 0xffff0000. A null stream or any parse failure returns 0, a fully transparent color;
	 * parseInt also throws for hex values above 7fffffff.
	 */
	private int getSourceColor() {
		if (liveStream == null) {
			return 0;
		}
		try {
			final int color = Integer.parseInt(liveStream.color, 16);
			if ((color & 0xff000000) == 0) {
				return (color | 0xff000000);
			} else {
				return color;
			}
		} catch (Throwable e) {
			return 0;
		}
	}

	/**
	 * Id of the first source, or 0 when the stream is null or its source list is null or empty.
	 */
	public long getSourceId() {
		if (liveStream == null || liveStream.source == null || liveStream.source.isEmpty()) {
			return 0;
		}
		return liveStream.source.get(0).getId();
	}

	@NonNull
	private String[] getTypes() {
		if (liveStream == null || liveStream.source == null || liveStream.source.isEmpty() || liveStream.source.get(0) == null) {
			throw new IllegalStateException("no sources in live stream");
		}
		return liveStream.source.get(0).type.split("\\s*,\\s*");
	}

	@Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		final float titleVerticalPos = getPaddingTop() + topSectionHeight;
		// The stroke is 2r(sqrt 2 - 1) for r = cellRadius, so r = 10 gives about 8.28; the corner
		// arcs are drawn with this width in the page background color.
		final float strokeWidth = 2 * ((float) Math.sqrt(2 * (cellRadius * 2) * (cellRadius * 2)) / 2 - cellRadius);
		strokePaint.setStrokeWidth(strokeWidth);
		final RectF rect = new RectF();

		rect.set(
				getPaddingLeft() - strokeWidth / 2, getPaddingTop() - strokeWidth / 2,
				getPaddingLeft() + cellRadius * 2 + strokeWidth, getPaddingTop() + cellRadius * 2 + strokeWidth
		);
		topCornerPath.rewind();
		// Top-left quarter arc from 180 degrees sweeping 90; the next arc adds the top-right
		// quarter from 270.
		topCornerPath.addArc(rect, 180, 90);

		rect.set(
				w - cellRadius * 2 - strokeWidth - getPaddingRight(), getPaddingTop() - strokeWidth / 2,
				w + strokeWidth / 2 - getPaddingRight(), getPaddingTop() + cellRadius * 2 + strokeWidth
		);
		topCornerPath.addArc(rect, 270, 90);

		bottomShapePath.rewind();
		// Bottom strip outline: a straight top edge, then the right side down to where its corner
		// starts, then quarter arcs for the bottom-right and bottom-left corners, and close back
		// up the left side.
		bottomShapePath.moveTo(getPaddingLeft(), h - bottomSectionHeight - getPaddingBottom());
		bottomShapePath.lineTo(w - getPaddingRight(), h - bottomSectionHeight - getPaddingBottom());
		bottomShapePath.lineTo(w - getPaddingRight(), h - cellRadius - getPaddingBottom());
		rect.set(
				w - getPaddingRight() - cellRadius * 2, h - cellRadius * 2 - getPaddingBottom(),
				w - getPaddingRight(), h - getPaddingBottom()
		);
		bottomShapePath.arcTo(rect, 0, 90);
		rect.set(
				getPaddingLeft(), h - cellRadius * 2 - getPaddingBottom(),
				getPaddingLeft() + cellRadius * 2, h - getPaddingBottom()
		);
		bottomShapePath.arcTo(rect, 90, 90);
		bottomShapePath.close();

		final float strokeSize = 0.7f * playIconRadius;
		cornerEffect = new CornerPathEffect(strokeSize / 50f);
		final float r = playIconRadius;
		final float stroke = strokeSize / 2;
		// Left edge of the horizontally centered button; adding half the button height gives the
		// center of the circle at its left end, where onDraw draws the icon ring.
		final float cx = (w - playButtonWidth) / 2f;
		final float cy = titleVerticalPos + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, Application.instance.getResources().getDisplayMetrics());
		final float centerX = cx + playButtonHeight / 2f;
		final float centerY = cy + playButtonHeight / 2f;
		playIconPath.rewind();
		// Starts at the triangle's right tip, offset by stroke to the right of the circle center,
		// and traces an equilateral triangle of side strokeSize; 0.86602 is sqrt(3)/2, its width.
		playIconPath.moveTo(centerX - (r - stroke) + r, centerY);
		playIconPath.rLineTo(-0.86602f * strokeSize, stroke);
		playIconPath.rLineTo(0, -strokeSize);
		playIconPath.close();
		// Vertical gradient across the triangle's height, from the app text color at the top to
		// the gradient bottom color.
		gradient = new LinearGradient(centerX, centerY - stroke, centerX, centerY + stroke, ContextCompat.getColor(getContext(), R.color.app_text_color), ContextCompat.getColor(getContext(), R.color.src_gradient_bottom), Shader.TileMode.CLAMP);
	}

	@Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is taken from the spec as given, except that UNSPECIFIED gives 0, which also makes
		// the height 0.
		final int specWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int specWidthSize;
		if (specWidthMode == View.MeasureSpec.UNSPECIFIED) {
			specWidthSize = 0;
		} else if (View.MeasureSpec.AT_MOST == specWidthMode) {
			specWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		} else if (View.MeasureSpec.EXACTLY == specWidthMode) {
			specWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		} else {
			specWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		}

		final int specHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int specHeightSize;
		// Height follows a 328:550 width-to-height ratio, so width 328 gives 550; AT_MOST caps it
		// and EXACTLY replaces it.
		specHeightSize = Math.round(specWidthSize * 550 / 328.0f);
		if (specHeightMode == View.MeasureSpec.UNSPECIFIED) {
		} else if (View.MeasureSpec.AT_MOST == specHeightMode) {
			specHeightSize = Math.min(specHeightSize, View.MeasureSpec.getSize(heightMeasureSpec));
		} else if (View.MeasureSpec.EXACTLY == specHeightMode) {
			specHeightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		} else {
			specHeightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		}
		// The top section is 253/550 of the final height; for example, height 275 gives
		// round(126.5) = 127.
		topSectionHeight = Math.round(253 * specHeightSize / 550.0f);

		setMeasuredDimension(specWidthSize, specHeightSize);
	}

	@Override public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		final int paddingRight = getPaddingRight();
		final int paddingBottom = getPaddingBottom();

		final int recycleWidth = getWidth() - paddingLeft - paddingRight;
		final int recycleHeight = getHeight() - paddingTop - paddingBottom;

		// no space on the View for content
		if (recycleWidth <= 0 || recycleHeight <= 0) {
			return;
		}

		final float titleVerticalPos = paddingTop + topSectionHeight;
		final float logoLoadedEndPos = getHeight() - paddingBottom - bottomSectionHeight;

		// Fills the whole area above the bottom strip with backgroundColor before the corner arcs
		// and the strip are painted over it.
		logoRect.set(paddingLeft, paddingTop, paddingLeft + recycleWidth, logoLoadedEndPos);
		shapePaint.setStyle(Paint.Style.FILL);
		shapePaint.setColor(backgroundColor);
		canvas.drawRect(logoRect, shapePaint);

		canvas.drawPath(topCornerPath, strokePaint);

		shapePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		shapePaint.setStrokeWidth(1);
		shapePaint.setColor(cellBackgroundColor);
		canvas.drawPath(bottomShapePath, shapePaint);

		titleRect.set(paddingLeft, paddingTop, paddingLeft + recycleWidth, titleVerticalPos);
		float logoLoadedWidth = titleRect.width();
		float logoLoadedHeight = titleRect.height();

		// With a logo, it is drawn centered in the top section with an optional badge; without
		// one, the stream name is shown as wrapped placeholder text.
		if (logoBitmap != null) {
			final LiveStreamBrowse.StreamType streamType = liveStream.streamType;
			final String streamLabel;
			// Only EAST or WEST labels, in any case, produce a badge; any other label or a null
			// stream type leaves streamLabel null.
			if (streamType == null || (!streamType.label.equalsIgnoreCase("EAST") && !streamType.label.equalsIgnoreCase("WEST"))) {
				streamLabel = null;
			} else {
				streamLabel = liveStream.streamType.label;
			}

			// calculate logo size (fit to max width and height)
			int logoHeight = maxLogoHeight;
			final float aspect = (float) logoBitmap.getWidth() / logoBitmap.getHeight();
			int logoWidth = Math.round(logoHeight * aspect);
			if (logoWidth > 0.8f * logoLoadedWidth) {
				logoWidth = Math.round(0.8f * logoLoadedWidth);

				logoHeight = Math.round(logoWidth / aspect);
			}

			// Combined height of the logo and, when present, the badge and its margin, so the two
			// are centered vertically as one block.
			float logoOffset = TextUtils.isEmpty(streamLabel) ? 0 : (typeHeight + logoLabelMargin);
			logoOffset += logoHeight;
			final float maxLogoX = (logoLoadedWidth - logoWidth) / 2f;
			final float maxLogoY = (logoLoadedHeight - logoOffset) / 2f;
			logoRect.set(maxLogoX, maxLogoY, maxLogoX + logoWidth, maxLogoY + logoHeight);
			canvas.drawBitmap(logoBitmap, null, logoRect, shapePaint);

			if (streamLabel != null) {
				applyTextStyle(textPaint, fontBold, logoLabelTextSize, backgroundColor, Paint.Align.CENTER);
				// The badge sits logoLabelMargin below the logo, is typeHeight tall, and is as
				// wide as the text plus typeHorizontalPadding on each side, centered across the
				// section.
				logoRect.top += logoHeight + logoLabelMargin;
				logoRect.bottom = logoRect.top + typeHeight;
				float textLength = textPaint.measureText(streamLabel);
				float spanLength = textLength + 2 * typeHorizontalPadding;
				logoRect.left = (logoLoadedWidth - spanLength) / 2;
				logoRect.right = logoRect.left + spanLength;
				shapePaint.setColor(typeColor);
				canvas.drawRoundRect(logoRect, typeCornerRadius, typeCornerRadius, shapePaint);
				float x = logoRect.centerX();
				// Baseline that centers the text's ascent-to-descent box on the badge's vertical
				// middle; ascent is negative, so subtracting it moves the baseline down.
				float y = logoRect.centerY() - ((textPaint.descent() - textPaint.ascent()) / 2) - textPaint.ascent();
				canvas.drawText(streamLabel, x, y, textPaint);
			}
		} else {
			// Wrap width for the placeholder is the section width minus button label padding on
			// both sides; nothing is drawn when it is not positive or the name is null.
			final int margin = (int) (logoLoadedWidth - buttonLabelPadding * 2);
			if (margin > 0 && liveStream.getName() != null) {
				applyTextStyle(textPaint, fontBold, placeholderTextSize, labelColor, Paint.Align.CENTER);
				final StaticLayout staticLayout = new StaticLayout(liveStream.getName(), textPaint, margin, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
				canvas.save();
				canvas.translate(logoRect.centerX(), logoLoadedHeight / 2 - staticLayout.getHeight() / 2f);
				staticLayout.draw(canvas);
				canvas.restore();
			}
		}

		float centerY;
		// The middle area between the top section and the bottom strip holds the play button,
		// centered horizontally and playButtonTopMargin below its top.
		titleRect.set(paddingLeft, titleVerticalPos, paddingLeft + recycleWidth, logoLoadedEndPos);
		// play button
		logoRect.left = titleRect.left + (titleRect.width() - playButtonWidth) / 2;
		logoRect.top = titleRect.top + playButtonTopMargin;
		logoRect.right = logoRect.left + playButtonWidth;
		logoRect.bottom = logoRect.top + playButtonHeight;
		// Using half the height as the corner radius turns the rectangle into a pill with fully
		// round ends.
		float buttonRadius = logoRect.height() / 2;
		shapePaint.setColor(playButtonColor);
		canvas.drawRoundRect(logoRect, buttonRadius, buttonRadius, shapePaint);
		// The ring around the icon uses the stream's parsed color; a result of 0 leaves it fully
		// transparent.
		shapePaint.setColor(getSourceColor());
		shapePaint.setStyle(Paint.Style.STROKE);
		shapePaint.setStrokeWidth(buttonStrokeWidth);
		canvas.drawCircle(logoRect.left + buttonRadius, logoRect.top + buttonRadius, playIconRadius, shapePaint);
		shapePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		shapePaint.setColor(0xffffffff);
		shapePaint.setStrokeWidth(buttonStrokeWidth / 2);
		shapePaint.setStrokeJoin(Paint.Join.ROUND);
		shapePaint.setPathEffect(cornerEffect);
		shapePaint.setShader(gradient);
		canvas.drawPath(playIconPath, shapePaint);
		// Cleared because shapePaint is reused for fills in the next draw, which would otherwise
		// be shaded with this gradient.
		shapePaint.setShader(null);

		// The label starts after the square holding the icon at the button's left end, plus
		// buttonLabelPadding.
		logoRect.left += logoRect.height() + buttonLabelPadding;
		applyTextStyle(textPaint, fontBold, playButtonFontSize, labelColor, Paint.Align.LEFT);
		centerY = logoRect.centerY() - ((textPaint.descent() - textPaint.ascent()) / 2) - textPaint.ascent();
		canvas.drawText(playButtonText, logoRect.left, centerY, textPaint);

		titleRect.set(paddingLeft, logoLoadedEndPos, paddingLeft + recycleWidth, getHeight() - paddingBottom);
		final float titleWidth = titleRect.width();
		// Usable title width is the section width minus one and a half horizontal margins and both
		// side paddings.
		final float bottomMargin = titleHorizontalMargin + titleHorizontalMargin / 2 + getPaddingLeft() + getPaddingRight();
		float spaceLeft = titleWidth - bottomMargin;
		final String title = liveStream.getName();
		String genre = title == null || TextUtils.isEmpty(title) ? "" : title;
		applyTextStyle(textPaint, fontRegular, titleTextSize, titleColor, Paint.Align.LEFT);

		// Baselines for the bottom strip: the top line sits one margin below the strip's top edge,
		// and the bottom line one margin above the view's bottom padding.
		float topLineY = getHeight() - getPaddingBottom() - bottomSectionHeight + titleVerticalMargin - textPaint.ascent();
		float bottomLineY = getHeight() - getPaddingBottom() - titleVerticalMargin - textPaint.descent();
		// A non-empty name is drawn on the top line; if that call returns a non-empty string, it
		// goes on the bottom line and the method ends, so types appear only when that line stays
		// free.
		if (!genre.isEmpty()) {
			final float topLineStartLeft = getPaddingLeft() + titleHorizontalMargin;
			applyTextStyle(textPaint, fontRegular, titleTextSize, titleColor, Paint.Align.LEFT);
			genre = d.w(canvas, topLineStartLeft, topLineY, spaceLeft, title, true, false, textPaint);
			if (!TextUtils.isEmpty(genre)) {
				applyTextStyle(textPaint, fontRegular, titleTextSize, titleColor, Paint.Align.LEFT);
				d.w(canvas, topLineStartLeft, bottomLineY, spaceLeft, genre, false, true, textPaint);
				return;
			}
		}

		// Repeats the check getTypes makes, so a stream without a first source ends drawing here
		// instead of throwing.
		if (liveStream.source == null || liveStream.source.isEmpty() || liveStream.source.get(0) == null) {
			return;
		}
		String[] types = getTypes();
		if (types.length == 0) {
			return;
		}

		float topX = getPaddingLeft() + titleHorizontalMargin;
		applyTextStyle(textPaint, fontLight, genreTextSize, genreColor, Paint.Align.LEFT);

		final String splitter = ", ";
		final float separatorSize = textPaint.measureText(splitter);
		boolean first = true;
		// Types are drawn left to right on the bottom line, each capitalized ("NEWS" becomes
		// "News") and preceded by ", " except the first drawn. An item that does not fit is
		// skipped, but later shorter ones may still be placed, and drawing stops once no space is
		// left.
		for (String item : types) {
			if (!TextUtils.isEmpty(item)) {
				item = Character.toUpperCase(item.charAt(0)) + item.toLowerCase().substring(1);
				final float textSize = textPaint.measureText(item);
				if (first) {
					if (textSize > spaceLeft) {
						continue;
					}
				} else {
					if (textSize + separatorSize > spaceLeft) {
						continue;
					} else {
						canvas.drawText(splitter, topX, bottomLineY, textPaint);
						topX += separatorSize;
						spaceLeft -= separatorSize;
					}
				}
				canvas.drawText(item, topX, bottomLineY, textPaint);
				topX += textSize;
				spaceLeft -= textSize;

				if (spaceLeft <= 0) {
					break;
				}
				first = false;
			}
		}
	}

	/**
	 * Clears the previous logo and requests a redraw at once, so the placeholder shows instead of
	 * the old stream's logo while the new one loads.
	 */
	public void setLiveStream(@NonNull LiveStreamBrowse liveStream) {
		logoBitmap = null;
		invalidate();
		this.liveStream = liveStream;
		// The logo address is built from DeviceIdentifiers.hashKey and the stream id.
		final String logoUrl = DeviceIdentifiers.hashKey + "/streams/" + liveStream.getId() + "/logo-180h.png";
		// The Glide signature is tied to the sources version, so a cached logo is fetched again
		// after that version changes instead of being reused.
		final ObjectKey loader = new ObjectKey(DataManager.getInstance().getSourcesVersion());
		final DrawableTarget target = new DrawableTarget(this, this, 2);
		// Loading through the application context keeps the request from being tied to any
		// activity's lifecycle.
		final RequestBuilder<Drawable> request = Glide.with(Application.instance)
				.load(logoUrl)
				.apply(new RequestOptions().signature(loader));
		request.into(target);
	}

	@Override public void setOnClickListener(@Nullable OnClickListener l) {
		// A null listener is passed straight through so clicks can be cleared; any other listener
		// is registered only inside a wrapper built with this view.
		if (l == null) {
			super.setOnClickListener(null);
		} else {
			super.setOnClickListener(new com.google.android.material.snackbar.a_2(18, this, l));
		}
	}
}
