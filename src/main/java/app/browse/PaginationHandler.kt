/*
 * Reacts to the result of a page-count load for the source browse screen. For LOAD_SUCCESS it
 * resizes the fragment's pager adapter, notifies it of the change and reselects the current tab.
 * Any other type is treated as an error carrying a Throwable. Every path that runs ends by
 * refreshing the fragment's view state with loading set to false.
 */
package app.browse

import androidx.viewpager2.widget.ViewPager2

import com.welvibex.android.api.AppInternalErrorException
import app.ads2.AdapterNotifier
import app.ads2.AnalyticsTracker

class PaginationHandler(
    private val fragment: SourceBrowseFragment,
    private val type: Int
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (type) {
            // Nothing happens unless the fragment is attached and active; the old count is read
            // before it is overwritten so the notifier gets both, e.g. 2 before and 3 after.
            LOAD_SUCCESS -> {
                try {
                    fragment.run {
                        if (isAttachedAndActive) {
                            setFailure(null)
                            val adapter = pagerAdapter!!
                            val pageCount = countAvailableTypes()
                            val isMovie = isMovieSource
                            val oldPageCount = adapter.pageCount
                            adapter.pageCount = pageCount
                            adapter.isMovie = isMovie
                            AdapterNotifier.notifyCountChanged(adapter, oldPageCount, pageCount)
                            (binding!!.e as ViewPager2).setCurrentItem(selectedTab, false)
                            updateViewState(getMainActivity(), false)
                        }
                    }
                } catch (e: Exception) {
                    // Failures while updating the pager are logged, wrapped and shown as the
                    // fragment's failure, without checking whether the fragment is attached.
                    AnalyticsTracker.logException(e)
                    val th = AppInternalErrorException(e)
                    fragment.run {
                        setFailure(th)
                        updateViewState(getMainActivity(), false)
                    }
                }
            }
            else -> {
                // data must be null or a Throwable, since any other value makes this cast throw; a
                // null error is ignored.
                val t = data as Throwable?
                if (fragment.isAttachedAndActive && t != null) {
                    fragment.run {
                        setFailure(t)
                        updateViewState(getMainActivity(), false)
                    }
                }
            }
        }
    }

    companion object {
        const val LOAD_SUCCESS = 0
        const val LOAD_ERROR = 1
    }
}
