/*
 * Requests the next page of movies for the source, passing the refresh flag through, and marks the
 * end as reached when the page is empty. A null result returns without any change. Cancellation is
 * ignored, and other failures become the movie pagination error.
 */
package app.browse.source

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.viewmodel.browse.SourceBrowseViewModel
import java.util.concurrent.CancellationException

class LoadMoreMoviesJob(
    private val viewModel: SourceBrowseViewModel,
    private val refresh: Boolean
) {
    suspend fun run() {
        try {
            val results = viewModel.sourceBrowseRepository.loadMoreMovies(viewModel.sourceId, refresh) ?: return
            viewModel.moviesEndReached = results.isEmpty()
            // Re-posts the current movie list unchanged so that observers are notified again.
            viewModel.movies.postValue(viewModel.movies.value)
        } catch (throwable: Throwable) {
            when {
                throwable is CancellationException -> {}
                throwable is IllegalStateException -> {
                    // Only IllegalStateException is also recorded in Crashlytics before it is
                    // posted.
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                    viewModel.moviesPaginationError.postValue(throwable)
                }
                else -> viewModel.moviesPaginationError.postValue(throwable)
            }
        }
    }
}
