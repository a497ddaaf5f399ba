/*
 * Extends BrowseAdapter to show Video items in favoriteable cells: view type 1 gets its own
 * holder, and every other type falls back to the base adapter. Stable ids come from getKey, so a
 * movie and a show that share an id still get different item ids. The introductionMode flag is
 * pushed into every bound favoriteable cell.
 */
package app.favorites.ui

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AnalyticsTracker
import app.browse.BrowseActionHandler
import app.browse.BrowseAdapter
import app.browse.CellViewHolder
import app.browse.ClickHandler
import com.google.android.gms.iid.i_2
import com.welvibex.android.model.ObjectWithId
import com.welvibex.android.model.browse.RecommendedMovie
import com.welvibex.android.model.browse.RecommendedShow
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.search.SearchResult
import com.welvibex.android.view.widgets.BrowseFavoriteableCell
import com.welvibex.androidapp.R

/**
 * Grid adapter showing videos in favoriteable cells; shows and movies are keyed
 * into separate ranges of item ids.
 */
class BrowseVideoAdapter(
    res: Resources,
    private val introductionMode: Boolean,
    clickListener: ClickHandler,
    actionHandler: BrowseActionHandler,
) :
    BrowseAdapter(
        res,
        clickListener,
        actionHandler,
        null,
        R.integer.browse_column_number
    ) {

    override fun getKey(item: ObjectWithId): Long {
        return when (item) {
            is SearchResult ->
                when (item.type) {
                    Video.Type.movie -> item.id
                    // Shows are keyed downwards from the top of the long range.
                    Video.Type.show -> Long.MAX_VALUE - 2 - item.id
                    else -> {
                        // Unknown types are logged and fall back to the plain id, which can then
                        // equal a movie's key.
                        AnalyticsTracker.logMessage(
                            "unsupported video type: ${item.javaClass.simpleName}"
                        )
                        item.id
                    }
                }

            is RecommendedShow -> Long.MAX_VALUE - 2 - item.id
            is RecommendedMovie -> item.id

            else -> {
                AnalyticsTracker.logMessage(
                    "unsupported video type: ${item.javaClass.simpleName}"
                )
                item.id
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Positions outside the data range use the base adapter's id.
        if (position >= 0 && position < getDataCount()) {
            val item = getItem(position)!!
            return getKey(item)
        }
        return super.getItemId(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.browse_favoriteable_cell, parent, false)
                ?: throw NullPointerException("rootView")
            val cell = view as BrowseFavoriteableCell
            val binding = i_2(18, cell, cell)
            return FavoriteCellHolder(
                binding,
                clickListener,
                actionHandler
            )
        } else {
            return super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val item = getItem(position) as Video
            val cell = (holder as FavoriteCellHolder).cell
            cell.setIntroductionMode(introductionMode)
            // A zero maxImageWidth is logged, but binding still goes ahead with it.
            if (maxImageWidth == 0) {
                AnalyticsTracker.logMessage("Bitmap width is not set")
            }
            cell.bind(item, maxImageWidth, false)
            val layoutParams = cell.layoutParams
            // Each bind overwrites the cell's layout width with cellWidth, so the width from the
            // layout file does not apply.
            layoutParams.width = cellWidth
            cell.layoutParams = layoutParams
            // The same holder is cast to CellViewHolder here, so FavoriteCellHolder must be one or
            // this throws.
            applyEntryAnimation(holder as CellViewHolder, position)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }
}
