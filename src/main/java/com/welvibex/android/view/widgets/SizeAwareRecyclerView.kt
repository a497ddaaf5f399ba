/*
 * Before each measure pass, reports the size it is given to an adapter implementing
 * ScreenSizeCallback; for a BrowseAdapter in a grid, it then copies the adapter's column count
 * into the span count. RecyclerView still does the measuring itself.
 */
package com.welvibex.android.view.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse.BrowseAdapter
import app.ui2.ScreenSizeCallback

class SizeAwareRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        adapter?.let { adapter ->
            if (adapter is ScreenSizeCallback) {

                val measuredWidth: Int = when (MeasureSpec.getMode(widthSpec)) {
                    MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthSpec)
                    // An unbounded width has no size to report, so it is rejected.
                    MeasureSpec.UNSPECIFIED -> throw IllegalArgumentException("Do not use" +
                            " SizeAwareRecyclerView width wrap_content width mode")
                    else -> MeasureSpec.getSize(widthSpec)
                }

                val measuredHeight: Int = when (MeasureSpec.getMode(heightSpec)) {
                    MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightSpec)
                    // An unbounded height falls back to the width, treating the space as square.
                    MeasureSpec.UNSPECIFIED -> measuredWidth
                    else -> throw IllegalArgumentException("Unknown height mode")
                }

                // this.measuredWidth still holds the previous pass's result because
                // super.onMeasure runs afterwards, so the callback fires only when the size
                // changes.
                if (measuredWidth != this.measuredWidth || measuredHeight != this.measuredHeight) {
                    // Example: width 1080 with height 1920 passes 1080, 1080, 1920; with the
                    // height unspecified it passes 1080 three times.
                    adapter.onSizeChanged(context, measuredWidth,
                            Math.min(measuredWidth, measuredHeight),
                            Math.max(measuredWidth, measuredHeight))

                    if (layoutManager is GridLayoutManager && adapter is BrowseAdapter) {
                        val gridLayoutManager = layoutManager as GridLayoutManager
                        gridLayoutManager.spanCount = adapter.columnCount
                    }

                }
            }
        }

        super.onMeasure(widthSpec, heightSpec)
    }
}
