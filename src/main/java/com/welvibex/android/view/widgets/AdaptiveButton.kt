/*
 * Draws one line of text with an optional square icon before it, shrinking the text to fit narrow
 * widths. onMeasure asks for room for icon, text and paddings at the base text size; onSizeChanged
 * then decides whether the icon fits and lowers the text size in half-pixel steps until the padded
 * text fits the actual width; onDraw paints with the values onSizeChanged stored. All three
 * methods share one Paint, and each sets its text size before measuring or drawing.
 */
package com.welvibex.android.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.welvibex.android.Application
import com.welvibex.androidapp.R

class AdaptiveButton(context: Context, attrs: AttributeSet) : View(context, attrs) {
    companion object {
        private const val TEXT_SIZE_STEP = 0.5f
    }

    /**
     * Used as both width and height, since the icon is drawn square.
     */
    private var iconWidth = 0
    private var iconSpacing = 0f
    private lateinit var typeface: Typeface
    private val paint = Paint()
    private var icon: Drawable? = null
    private var baseTextSize = 0f
    private var textColor = 0
    private var text = ""

    /**
     * Fields from here down are recomputed by onSizeChanged for the current width and read by
     * onDraw.
     */
    private var currentTextSize = 0f
    private var currentIconWidth = 0
    private var currentIconSpacing = 0f
    private var contentStartX = 0f
    private var scaledPaddingLeft = 0f
    private var scaledPaddingRight = 0f
    private var fitsInWidth = false

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveButton)

        val iconId = attributes.getResourceId(R.styleable.AdaptiveButton_abIcon, 0)
        iconWidth = attributes.getDimensionPixelSize(R.styleable.AdaptiveButton_abIconWidth, 0)
        iconSpacing = attributes.getDimension(R.styleable.AdaptiveButton_abIconSpacing, 0f)
        text = attributes.getString(R.styleable.AdaptiveButton_abText) ?: ""
        baseTextSize = attributes.getDimension(R.styleable.AdaptiveButton_abTextSize, 0f)
        textColor = attributes.getColor(R.styleable.AdaptiveButton_abTextColor, 0)

        attributes.recycle()

        if (iconId != 0) {
            // The icon is loaded only when an abIcon resource is given; otherwise it stays null
            // and nothing is drawn for it.
            icon = ResourcesCompat.getDrawable(context.resources, iconId, Application.instance.theme)
        }

        typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Medium.ttf")

        paint.color = textColor
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1f
        paint.isAntiAlias = true
        paint.typeface = typeface
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Shifts content by half the top/bottom padding difference; equal paddings give zero.
        val verticalCenter = (paddingTop - paddingBottom) / 2

        var currentX = contentStartX

        // The icon is hidden when icon, spacing, text and paddings at base size are wider than the
        // view.
        if (fitsInWidth) {
            val iconTop = (height - currentIconWidth) / 2 + verticalCenter
            icon?.setBounds(currentX.toInt(), iconTop,
                    currentX.toInt() + currentIconWidth, iconTop + currentIconWidth)
            icon?.draw(canvas)
        }

        // When the icon is hidden both terms are zero, so the text starts at contentStartX.
        currentX += currentIconWidth + currentIconSpacing

        paint.textSize = currentTextSize
        val textHeight = paint.descent() - paint.ascent()
        // ascent is negative, so subtracting it moves from the top of the centered text box down
        // to the baseline.
        val textOffset = (height - textHeight) / 2 - paint.ascent() + verticalCenter
        canvas.drawText(text, currentX, textOffset, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        paint.textSize = baseTextSize

        val textWidth = paint.measureText(text)
        val contentWidthWithTextSize = paddingLeft + textWidth + paddingRight
        val widthWithIconSize = Math.ceil(
                (iconWidth + iconSpacing + contentWidthWithTextSize).toDouble()).toInt()
        // Example: paddings 8+8, text 100, icon 24 and spacing 4 give 116 without the icon and 144
        // with it.
        var idealWidth = Math.ceil(contentWidthWithTextSize.toDouble()).toInt()
        val textHeight = Math.ceil((paint.descent() - paint.ascent()).toDouble()).toInt()
        var idealHeight = Math.max(iconWidth, textHeight)
        idealHeight += paddingTop +  paddingBottom

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        val widthSize: Int = when (widthMode) {
            MeasureSpec.UNSPECIFIED -> widthWithIconSize
            // With those numbers, an AT_MOST limit of 130 yields 116, dropping only the icon's
            // room, while a limit of 100 yields 100 and leaves the text to shrink in
            // onSizeChanged.
            MeasureSpec.AT_MOST -> if (MeasureSpec.getSize(widthMeasureSpec) < widthWithIconSize) {
                if (MeasureSpec.getSize(widthMeasureSpec) < idealWidth) {
                    MeasureSpec.getSize(widthMeasureSpec)
                } else {
                    idealWidth
                }
            } else {
                widthWithIconSize
            }
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
            else -> 0
        }

        val heightSize: Int = when (heightMode) {
            MeasureSpec.UNSPECIFIED -> idealHeight
            // Height is the taller of icon and text plus vertical paddings, capped by an AT_MOST
            // limit.
            MeasureSpec.AT_MOST -> if (idealHeight > MeasureSpec.getSize(heightMeasureSpec)) {
                MeasureSpec.getSize(heightMeasureSpec)
            } else {
                idealHeight
            }
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            else -> 0
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        paint.textSize = baseTextSize

        var textWidth = paint.measureText(text)
        val widthWithIconSize = paddingLeft + iconWidth + iconSpacing + textWidth + paddingRight
        val viewWidth = w.toFloat()
        // Icon visibility is decided once per size change at the base text size and is not
        // revisited as the text shrinks.
        fitsInWidth = widthWithIconSize <= viewWidth
        currentTextSize = baseTextSize
        currentIconWidth = if (fitsInWidth) iconWidth else 0
        currentIconSpacing = if (fitsInWidth) iconSpacing else 0f
        scaledPaddingLeft = paddingLeft.toFloat()
        scaledPaddingRight = paddingRight.toFloat()

        // Shrink the text, scaling the paddings along with it, until it fits the view width
        while (true) {
            val scaledWidthWithTextSize = scaledPaddingLeft + textWidth + scaledPaddingRight

            // With non-negative icon width and spacing, a fitting icon means the padded text fits
            // too, so the loop ends at once.
            val fitsInBounds = !(scaledWidthWithTextSize > viewWidth)

            if (fitsInBounds) {
                break
            }

            currentTextSize -= TEXT_SIZE_STEP
            // Paddings shrink in proportion to the text: going from base 16 to 15.5 gives a scale
            // of 16/15.5, so a padding of 8 becomes 7.75.
            val sizeScale = baseTextSize / currentTextSize
            scaledPaddingLeft = paddingLeft / sizeScale
            scaledPaddingRight = paddingRight / sizeScale
            paint.textSize = currentTextSize
            textWidth = paint.measureText(text)
        }

        // Text is centered only when the icon is hidden and the paddings are equal; otherwise it
        // starts at the unscaled left padding.
        contentStartX = if (paddingLeft == paddingRight && !fitsInWidth) {
            (width - textWidth) / 2
        } else {
            paddingLeft.toFloat()
        }
    }
}
