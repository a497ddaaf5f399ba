/*
 * Empties the current movie list in place and clears the movie pagination error, then clears the
 * repository's movies for the source.
 */
package app.browse.source

import com.welvibex.android.viewmodel.browse.SourceBrowseViewModel

class LoadMoviesJob(private val viewModel: SourceBrowseViewModel) {
    suspend fun run() {
        viewModel.movies.value?.clear()
        viewModel.moviesPaginationError.value = null
        viewModel.sourceBrowseRepository.clearMovies(viewModel.sourceId)
    }
}
