/*
 * Fetches a fresh browse page for the view model's source and publishes its movies, shows and
 * timestamp through the view model's live values. An empty list sets that list's end-reached flag
 * and clears its has-content flag. Cancellation publishes empty lists stamped with the current
 * time, and any other failure is posted as the error.
 */
package app.browse.source

import com.welvibex.android.model.browse.SourceBrowse
import com.welvibex.android.viewmodel.browse.SourceBrowseViewModel
import java.util.concurrent.CancellationException

class LoadBrowseJob(private val viewModel: SourceBrowseViewModel) {
    suspend fun run() {
        try {
            val browse: SourceBrowse = viewModel.sourceBrowseRepository.refresh(viewModel.sourceId)

            // The flags are plain fields set before any post, so they are already in place when
            // the posted values reach observers.
            viewModel.moviesEndReached = browse.movies.isEmpty()
            viewModel.hasMovies = !viewModel.moviesEndReached
            viewModel.showsEndReached = browse.shows.isEmpty()
            viewModel.hasShows = !viewModel.showsEndReached
            viewModel.error.postValue(null)
            viewModel.movies.postValue(browse.movies)
            viewModel.shows.postValue(browse.shows)
            viewModel.timestamp.postValue(browse.timestamp)
        } catch (throwable: Throwable) {
            when {
                throwable is CancellationException -> {
                    viewModel.movies.postValue(arrayListOf())
                    viewModel.shows.postValue(arrayListOf())
                    viewModel.timestamp.postValue(System.currentTimeMillis())
                }
                else -> viewModel.error.postValue(throwable)
            }
        }
    }
}
