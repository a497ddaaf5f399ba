/*
 * Empties the current show list in place and clears the show pagination error, then clears the
 * repository's shows for the source.
 */
package app.browse.source

import com.welvibex.android.viewmodel.browse.SourceBrowseViewModel

class LoadShowsJob(private val viewModel: SourceBrowseViewModel) {
    suspend fun run() {
        viewModel.shows.value?.clear()
        viewModel.showsPaginationError.value = null
        viewModel.sourceBrowseRepository.clearShows(viewModel.sourceId)
    }
}
