/*
 * Loads the browse overview from the movie or show repository and, on success, clears the per-page
 * errors and timestamps before publishing the new data.
 */
package app.browse.source

import com.bumptech.glide.c_2
import com.welvibex.android.viewmodel.browse.VideoBrowseViewModel
import java.util.concurrent.CancellationException

class LoadVideoBrowse(
    private val viewModel: VideoBrowseViewModel
) {

    suspend fun invokeSuspend() {
        try {
            // Passing the filterGroupName check selects movies.
            val browse = if (c_2.p(viewModel.filterGroupName)) {
                viewModel.movieBrowseRepository.loadBrowse()
            } else {
                viewModel.showBrowseRepository.loadBrowse()
            }
            viewModel.error.postValue(null)
            viewModel._paginationErrors.clear()
            // Emptied before publishing so no page keeps a stamp from the previous browse data.
            viewModel._pagesTimestamps.clear()
            viewModel.browseData.postValue(browse)
            viewModel.pagesTimestamps.postValue(viewModel._pagesTimestamps)
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                viewModel.error.setValue(e)
            }
        }
    }
}
