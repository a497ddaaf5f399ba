package app.browse.filter

import android.view.View
import app.ads2.BrowseSelectionListener
import app.browse.BaseBrowseFragment
import app.browse.BrowseClickHelper
import com.welvibex.android.view.widgets.BrowseCell

/**
 * Opens the title of a tapped cell of a browse grid. The screen says which section a row belongs to
 * (for the analytics of the tap) and which list the poster transition starts from.
 */
abstract class BrowseSelectionProvider(private val fragment: BaseBrowseFragment) : (View) -> Unit {

    abstract fun getSection(position: Int): String

    abstract fun getSelectionListener(): BrowseSelectionListener

    override fun invoke(view: View) {
        if (!fragment.isAttachedAndActive()) return
        val cell = view as BrowseCell
        val video = cell.video
        // The row of the item, e.g. item 7 with 3 columns gives row 2.
        val position = fragment.adapter!!.indexOfItem(video) / fragment.spanCount
        BrowseClickHelper.onItemClicked(
            fragment.mainActivity, getSelectionListener(), cell, 26, getSection(position),
            video, null, null, null, position, true
        )
    }
}
