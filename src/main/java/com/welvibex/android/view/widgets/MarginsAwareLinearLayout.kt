/*
 * Each time this layout is attached to a window, it applies a MarginsProvider's left and right
 * margins as its horizontal padding and keeps the top and bottom padding. The provider must be set
 * before attachment, because setting it later has no effect until the next attach.
 */
package com.welvibex.android.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import margins.MarginsProvider

class MarginsAwareLinearLayout(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    private var marginsProvider: MarginsProvider? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        marginsProvider?.let { provider ->
            val left = provider.getLeftMargin()
            val right = provider.getRightMargin()
            if (paddingLeft != left || paddingRight != right) {
                setPadding(left, paddingTop, right, paddingBottom)
            }
        }
    }

    fun setMarginsProvider(marginsProvider: MarginsProvider) {
        this.marginsProvider = marginsProvider
    }
}
