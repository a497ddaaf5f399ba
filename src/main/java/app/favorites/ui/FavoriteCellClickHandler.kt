/*
 * Opens the favorite under a tapped WatchlistFragment cell by handing it to
 * BrowseClickHelper.onItemClicked. The fragment moves to state 4 before anything else. Taps are
 * dropped while it is detached or already in state 4, so a second quick tap does nothing.
 */
package app.favorites.ui

import android.view.View
import app.browse.BrowseClickHelper
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.favorite.Favorite
import com.welvibex.android.view.widgets.BrowseCell

/*
 * Cell-tap handler on WatchlistFragment.
 */
internal class FavoriteCellClickHandler(
    private val fragment: WatchlistFragment
) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        val view = param as View
        val f = fragment
        if (!f.isAttachedAndActive() || f.state == 4) return
        val context = f.mainActivity
        f.setState(context, 4)
        val cell = view as BrowseCell
        val video = cell.video
        val favoriteVideo = video as Favorite
        // Only tv favorites pass MY_SOURCES as the source; all others pass null.
        val fromSource =
            if (Video.VideoType.tv == favoriteVideo.videoType) {
                "MY_SOURCES"
            } else {
                null
            }
        val activity = f.mainActivity
        BrowseClickHelper.onItemClicked(
            activity,
            f,
            cell,
            f.getLayoutRes(),
            null,
            favoriteVideo,
            fromSource,
            null,
            null,
            null,
            false,
        )
    }
}
