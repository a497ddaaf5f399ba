/*
 * Handles a click on a BrowseCell in SourceBrowseFragment2 and forwards it to
 * BrowseClickHelper.onItemClicked. Clicks are ignored until the fragment reports isReady. The
 * position passed on is the cell's row, so adapter index 7 with spanCount 3 gives row 2. For tv
 * videos, the selected value of the group's source filter is passed as source; if that filter is
 * missing, the error is recorded to Crashlytics and source stays null.
 */
package app.browse

import android.view.View
import app.filter2.FilterManagerHolder
import app.filter2.SourceFilter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.model.browse.Video
import com.welvibex.android.view.widgets.BrowseCell

internal class CellClickHandler(private val fragment: SourceBrowseFragment2) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.isReady()) {
            val cell = view as BrowseCell
            val video = cell.video
            val adapter = fragment.adapter!!
            val position = adapter.indexOfItem(video) / fragment.spanCount
            var source: String? = null
            if ((video as Video).videoType == Video.VideoType.tv) {
                val filterManager = FilterManagerHolder.instance
                val groupName = fragment.filterGroupName
                val sourceFilter = filterManager.getFilter(groupName, "source") as SourceFilter?
                if (sourceFilter != null) {
                    source = sourceFilter.getSelectedValue()
                } else {
                    FirebaseCrashlytics.getInstance().recordException(NullPointerException("source filter not found for " + fragment.filterGroupName))
                }
            }
            val activity = fragment.mainActivity
            BrowseClickHelper.onItemClicked(activity, fragment, cell, fragment.getLayoutRes(), null, video, source, null, null, position, false)
        }
    }

}
