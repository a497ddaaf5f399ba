/*
 * Loads one page of a given item type for movies or shows, tracking per type, in two maps keyed by
 * itemsType, the last error and the browse timestamp each page was loaded against.
 */
package app.browse.source

import com.bumptech.glide.c_2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.viewmodel.browse.VideoBrowseViewModel
import java.util.concurrent.CancellationException

class LoadVideoBrowsePage(
    private val viewModel: VideoBrowseViewModel,
    private val itemsType: Int,
    private val limit: Int,
    private val reset: Boolean
) {

    suspend fun invokeSuspend() {
        try {
            val isMovies = c_2.p(viewModel.filterGroupName)
            val list = if (isMovies) {
                viewModel.movieBrowseRepository.pageLoadCoroutine(itemsType, reset, limit)
            } else {
                viewModel.showBrowseRepository.pageLoadCoroutine(itemsType, reset, limit)
            }
            // Null: nothing changes.
            if (list == null) {
                return
            }
            viewModel._paginationErrors.remove(itemsType)
            val timestamps = viewModel._pagesTimestamps
            val browse = viewModel.browseData.value!!
            // Success clears that type's error and stamps it with the current browseData
            // timestamp; browseData must hold a value by now.
            timestamps.put(itemsType, browse.timestamp)
            viewModel.pagesTimestamps.postValue(viewModel._pagesTimestamps)
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                if (e is IllegalStateException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                // Only a failed reset drops the stamp; a failed append keeps it while still
                // recording the error.
                if (reset) {
                    viewModel._pagesTimestamps.remove(itemsType)
                }
                viewModel._paginationErrors.put(itemsType, e)
                viewModel.paginationErrors.postValue(viewModel._paginationErrors)
            }
        }
    }
}
