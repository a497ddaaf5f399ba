/*
 * Draws one source row: a round ring on the left holding a play triangle, a ticket icon or an info
 * icon; to its right the source's logo or name, an optional second logo or name joined by a plus;
 * and an optional info line below. The constructor reads dimensions once and builds the triangle
 * path, its gradient and the vertical extents of the icon bounds, while onDraw fills in horizontal
 * positions from the current item. Logos are loaded lazily from two image caches and kept in
 * fields, so later frames reuse them. A cached logo that fails to decode is removed from memory
 * and disk, and the row falls back to text. onMeasure fixes the height to the ring plus its
 * margins.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.welvibex.android.Application;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.androidapp.R;

import java.io.File;

import views.SourceEntry;

import app.image2.ImageCache;

public class SourcePanel extends View {
    /**
     * One paint serves the ring, the triangle and both logo bitmaps, so onDraw resets its shader,
     * colour, style and stroke width at the start of each frame before drawing the ring.
     */
    public final Paint ringPaint = new Paint();
    public final Paint textPaint = new Paint();
    public final Path playPath = new Path();
    public final RectF infoBounds = new RectF();
    public final Rect logoSrcRect = new Rect();
    public final RectF contentBounds = new RectF();
    public final RectF ticketBounds = new RectF();
    /**
     * Reused for every frame; it holds the primary name when there is no primary logo, and the " +
     * " joiner and secondary name parts.
     */
    public final StringBuilder labelBuilder = new StringBuilder(32);
    public Bitmap logoBitmap;
    public Bitmap secondaryLogoBitmap;
    /**
     * Static, so the drawable is loaded by the first panel built and then shared by every
     * instance.
     */
    public static Drawable infoIcon;
    public static Drawable ticketIcon;
    public CornerPathEffect cornerEffect;
    public float playMargin;
    public float playSize;
    public float playRadius;
    public float strokeWidth;
    public LinearGradient playGradient;
    public float logoHeight;
    public float logoMargin;
    public float logoPadding;
    public float secondaryLogoHeight;
    public int infoTextColor;
    public float infoFontSize;
    public int labelColor;
    public float labelFontSize;
    public float labelFontSizeMin;
    /**
     * Must be set before the view is drawn; onDraw reads kind, primary, secondary and info from it
     * on every frame.
     */
    public SourceEntry item;

    public Drawable plusIcon;
    public float plusHeight;
    public float plusWidth;

    public SourcePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setAntiAlias(true);
        ringPaint.setFilterBitmap(true);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(.7f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        playSize = getContext().getResources().getDimension(R.dimen.source_play_size);
        playMargin = getContext().getResources().getDimension(R.dimen.source_play_margin);
        strokeWidth = getContext().getResources().getDimension(R.dimen.source_big_button_stroke);
        // Subtracting the stroke keeps the ring's outer edge inside playSize. For example, size 48
        // and stroke 4 give radius 22, whose stroke reaches 24 from the centre.
        playRadius = (playSize - strokeWidth) / 2;
        float triangleSize = 0.7f * playRadius;
        cornerEffect = new CornerPathEffect(triangleSize / 50);
        // Starts at the tip, triangleSize/2 right of the centre because the playRadius terms
        // cancel, then goes to the lower-left and upper-left corners. The 0.86602 factor (√3/2)
        // makes all three sides equal. With playRadius 20, triangleSize is 14, the tip sits at
        // centre+7 and the base at centre−5.1.
        playPath.moveTo(playMargin + playSize / 2 + playRadius - (playRadius - triangleSize / 2), playMargin + playSize / 2);
        playPath.rLineTo(-triangleSize * 0.86602f, triangleSize / 2);
        playPath.rLineTo(0, -triangleSize);
        playPath.close();
        // A vertical gradient spanning exactly the triangle's height, from its top edge to its
        // bottom edge, clamped beyond both.
        playGradient = new LinearGradient(playMargin + playSize / 2, playMargin + playSize / 2 - triangleSize / 2,
                playMargin + playSize / 2, playMargin + playSize / 2 + triangleSize / 2,
                ContextCompat.getColor(getContext(), R.color.app_text_color),
                ContextCompat.getColor(getContext(), R.color.src_gradient_bottom), Shader.TileMode.CLAMP);

        // Only the top and bottom are set here; the left and right edges depend on each icon's
        // aspect ratio and are set in onDraw.
        float infoSize = playRadius * 0.95f;
        float ticketSize = playRadius * 1.175f;
        infoBounds.top = playMargin + playSize / 2 - infoSize / 2;
        infoBounds.bottom = infoBounds.top + infoSize;
        ticketBounds.top = playMargin + playSize / 2 - ticketSize / 2;
        ticketBounds.bottom = ticketBounds.top + ticketSize;
        if (infoIcon == null) {
            infoIcon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.info_source, Application.instance.getTheme());
        }
        if (ticketIcon == null) {
            ticketIcon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_ticket_white_36dp, Application.instance.getTheme());
        }
        logoHeight = getResources().getDimension(R.dimen.srcpanel_logo_height);
        logoMargin = getResources().getDimension(R.dimen.source_logo_margin);
        logoPadding = getResources().getDimension(R.dimen.source_logo_padding);
        getResources().getDimension(R.dimen.source_attr_height);
        infoTextColor = ContextCompat.getColor(getContext(), R.color.srcpanel_info_text);
        infoFontSize = getResources().getDimension(R.dimen.srcpanel_info_font);
        labelColor = ContextCompat.getColor(getContext(), R.color.app_text_color);
        labelFontSize = getResources().getDimension(R.dimen.srcpanel_label_font);
        labelFontSizeMin = getResources().getDimension(R.dimen.srcpanel_label_font_min);
        ContextCompat.getColor(getContext(), R.color.srcpanel_row_hibkg);
        ContextCompat.getColor(getContext(), R.color.highlight_selector);

        plusIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_plus_white_24dp, Application.instance.getTheme());
        // The factors give 2/6 × 27/15 = 0.6 of the logo height (30 → 18); the width keeps the
        // icon's intrinsic aspect ratio.
        plusHeight = (logoHeight * 2.0f / 6.0f) * 27.0f / 15.0f;
        plusWidth = plusHeight * (float) plusIcon.getIntrinsicWidth() / (float) plusIcon.getIntrinsicHeight();

        secondaryLogoHeight = logoHeight * 5.0f / 6.0f;
    }



    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public Source getSource() {
        return item.kind;
    }

    @Override
    public final void onDraw(Canvas c) {
        float x;
        float y = 0;
        // The compatible branch leaves playGradient on the paint, and the ring would be shaded by
        // it on the next frame without this reset.
        ringPaint.setShader(null);
        ringPaint.setColor(item.primary);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        c.drawCircle(playMargin + playSize / 2, playMargin + playSize / 2, playRadius, ringPaint);

        if (item.kind.isCompatible()) {
            ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            ringPaint.setColor(Color.WHITE);
            ringPaint.setStrokeWidth(strokeWidth / 2);
            ringPaint.setStrokeJoin(Paint.Join.ROUND);
            ringPaint.setPathEffect(cornerEffect);
            ringPaint.setShader(playGradient);
            c.drawPath(playPath, ringPaint);
        }
        else if (item.kind.isTheater()) {
            // Scales the icon's intrinsic width to the fixed bounds height, then centres it
            // horizontally on the ring.
            float iSize = ticketIcon.getIntrinsicWidth() * (ticketBounds.bottom - ticketBounds.top) / ticketIcon.getIntrinsicHeight();
            ticketBounds.left = playMargin + playSize / 2 - iSize / 2;
            ticketBounds.right = ticketBounds.left + iSize;
            ticketIcon.setBounds((int) ticketBounds.left, (int) ticketBounds.top, (int) ticketBounds.right, (int) ticketBounds.bottom);
            ticketIcon.draw(c);
        }
        else {
            float iSize = infoIcon.getIntrinsicWidth() * (infoBounds.bottom - infoBounds.top) / infoIcon.getIntrinsicHeight();
            infoBounds.left = playMargin + playSize / 2 - iSize / 2;
            infoBounds.right = infoBounds.left + iSize;
            infoIcon.setBounds((int) infoBounds.left, (int) infoBounds.top, (int) infoBounds.right, (int) infoBounds.bottom);
            infoIcon.draw(c);
        }

        // The label is rebuilt from scratch on every frame.
        labelBuilder.setLength(0);
        // While the field is null the cache is asked again on each frame; once a bitmap decodes,
        // it stays in the field for later frames.
        if (logoBitmap == null) {
            ImageCache logoCache = com.welvibex.android.data.storage.SourceLogoHolder.INSTANCE;
            // getBitmap runs only when the cache reports the logo as cached, and a null result
            // means the stored data can't be decoded.
            if (logoCache.isCached(item.kind, 0) && (logoBitmap = logoCache.getBitmap(item.kind)) == null) {
                // the cached logo can't be decoded: drop it from memory and disk
                ObjectWithId source = item.kind;
                ((SparseArray) logoCache.cache).delete((int) source.getId());
                File file = logoCache.getFile(source, 0);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        float logoWidth = 0;
        float secondaryLogoWidth = 0;
        float labelLength = 0;
        if (logoBitmap != null) {
            // Keeps the bitmap's aspect ratio at the fixed logo height; for example, a 200×50
            // bitmap at height 30 gets width 120.
            logoWidth = (logoHeight * logoBitmap.getWidth() / logoBitmap.getHeight());
        } else {
            labelBuilder.append(item.kind.getName());
        }
        if (item.secondary != null) {
            if (secondaryLogoBitmap == null) {
                ImageCache addOnCache = com.welvibex.android.data.storage.SourceAddOnLogoHolder.INSTANCE;
                if (addOnCache.isCached(item.secondary, 0) && (secondaryLogoBitmap = addOnCache.getBitmap(item.secondary)) == null) {
                    // the cached logo can't be decoded: drop it from memory and disk
                    ((SparseArray) addOnCache.cache).delete((int) item.secondary.getId());
                    File file = addOnCache.getFile(item.secondary, 0);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            if (secondaryLogoBitmap != null) {
                // A " + " joiner is needed only after a primary name. With no primary logo the
                // label becomes "Name + ", and the secondary logo is drawn after it.
                if (labelBuilder.length() > 0) {
                    labelBuilder.append(" + ");
                }
                secondaryLogoWidth = (secondaryLogoHeight * secondaryLogoBitmap.getWidth() / secondaryLogoBitmap.getHeight());
            } else {
                // With a primary logo the label starts empty, so this yields " + Name", which is
                // drawn right after the logo further down.
                labelBuilder.append(" + ").append(item.secondary.getName());
            }
        }
        // Content starts one margin to the right of the ring's square, mirroring the margin on its
        // left.
        contentBounds.left = playMargin * 2 + playSize;

        if (labelBuilder.length() > 0) {
            textPaint.setColor(labelColor);
            textPaint.setTextSize(labelFontSize);
            labelLength = textPaint.measureText(labelBuilder.toString());
            // The text shrinks in one step to the minimum size if the row would pass the right
            // padding; there is no further shrinking below it.
            if (contentBounds.left + logoWidth + secondaryLogoWidth + labelLength > getWidth() - getPaddingRight()) {
                textPaint.setTextSize(labelFontSizeMin);
                labelLength = textPaint.measureText(labelBuilder.toString());
            }
            float textHeight = textPaint.descent() - textPaint.ascent();
            // Centres the text in the logo row; ascent is negative. For example, margin 8, logo
            // height 30, ascent −14 and descent 4 give height 18 and baseline 8 + 6 + 14 = 28.
            y = logoMargin + (logoHeight - textHeight) / 2 - textPaint.ascent();
        }

        // Set once the label text has been drawn here, so the secondary branch below does not draw
        // it again.
        boolean logoDrawn = false;
        if (logoBitmap != null) {
            logoSrcRect.set(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight());
            contentBounds.top = logoMargin;
            contentBounds.bottom = contentBounds.top + logoHeight;
            contentBounds.right = contentBounds.left + logoWidth;
            c.drawBitmap(logoBitmap, logoSrcRect, contentBounds, ringPaint);
        } else if (labelBuilder.length() > 0) {
            contentBounds.left += logoPadding;
            contentBounds.right = contentBounds.left + labelLength;
            c.drawText(labelBuilder.toString(), contentBounds.left, y, textPaint);
            logoDrawn = true;
        }

        if (item.secondary != null) {
            if (secondaryLogoBitmap != null) {
                float cy = logoMargin + logoHeight / 2;
                // An empty label means a primary logo and a secondary logo. A plus icon is drawn 6
                // px into the logo's right edge, and its bounds replace contentBounds so that the
                // secondary logo follows the icon.
                if (labelBuilder.length() == 0) {
                    x = contentBounds.right + -6;
                    int px = Math.round(x);
                    int p_x = Math.round(px + plusWidth);
                    y = cy - plusHeight / 2;
                    int py = Math.round(y);
                    int p_y = Math.round(py + plusHeight);
                    contentBounds.set(px, py, p_x, p_y);
                    plusIcon.setBounds(px, py, p_x, p_y);
                    plusIcon.draw(c);
                }
                // When the label was drawn instead, contentBounds.right is the text's end, so the
                // secondary logo follows the trailing " + ". It is vertically centred on the logo
                // row at 5/6 of the logo height.
                logoSrcRect.set(0, 0, secondaryLogoBitmap.getWidth(), secondaryLogoBitmap.getHeight());
                contentBounds.left = contentBounds.right + -6;
                contentBounds.right = contentBounds.left + secondaryLogoWidth;
                contentBounds.top = cy - secondaryLogoHeight / 2;
                contentBounds.bottom = contentBounds.top + secondaryLogoHeight;
                c.drawBitmap(secondaryLogoBitmap, logoSrcRect, contentBounds, ringPaint);
            } else if (!logoDrawn) {
                contentBounds.left = contentBounds.right;
                c.drawText(labelBuilder.toString(), contentBounds.left, y, textPaint);
            }
        }

        if (item.info != null) {
            textPaint.setColor(infoTextColor);
            textPaint.setTextSize(infoFontSize);
            // Aligned with the label's left edge; the baseline puts the top of the text at the
            // bottom of the logo row.
            x = playMargin * 2 + playSize + logoPadding;
            y = logoMargin + logoHeight - textPaint.ascent();
            c.drawText(item.info, x, y, textPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Uses the full width it is offered and fixes the height at the ring plus a margin on each
        // side (size 48, margin 8 → 64). An exact height, or an unspecified width, falls back to
        // default measuring.
        if ((widthMode == MeasureSpec.EXACTLY ||
                widthMode == MeasureSpec.AT_MOST) && MeasureSpec.EXACTLY != heightMode) {
            setMeasuredDimension(widthSize, (int) (playMargin * 2 + playSize));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
