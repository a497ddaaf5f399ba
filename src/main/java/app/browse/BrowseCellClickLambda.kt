/*
 * Handles a tap on a history cell in ContinueWatchingFragment. It ignores the tap unless the
 * fragment is attached and not already navigating out. Otherwise it marks the screen as navigating
 * out and hands the cell's item and its row index to BrowseClickHelper.
 */
package app.browse

import android.view.View
import com.welvibex.android.model.browse.HistoryItem
import com.welvibex.android.model.browse.Video
import com.welvibex.android.view.widgets.BrowseCell

internal class BrowseCellClickLambda(private val fragment: ContinueWatchingFragment) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (!fragment.isAttachedAndActive) {
            return
        }
        if (this.fragment.screenState == ScreenState.NAVIGATING_OUT) {
            return
        }
        // The state is set before the helper runs, so a second quick tap hits the check above and
        // is dropped.
        this.fragment.setScreenState(this.fragment.mainActivity, ScreenState.NAVIGATING_OUT)
        val browseCell = view as BrowseCell
        val item = browseCell.video as HistoryItem
        // The row is the adapter position divided by the span count. For example, position 7 with
        // a span count of 3 gives row 2.
        val sectionIndex = this.fragment.adapter!!.indexOfItem(item) / this.fragment.spanCount
        BrowseClickHelper.onItemClicked(
            this.fragment.mainActivity,
            this.fragment,
            browseCell,
            21,
            null,
            browseCell.video,
            if (item.videoType == Video.VideoType.tv) "MY_SOURCES" else null,
            this.fragment.sectionTitle,
            null,
            sectionIndex,
            false
        )
    }
}
