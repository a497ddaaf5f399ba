/*
 * Loads a batch of shows for the view model's source, passing reset through, and publishes success
 * or failure via the view model.
 */
package app.browse.source

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.viewmodel.browse.SourceBrowseViewModel
import java.util.concurrent.CancellationException

class LoadSourceShows(
    private val viewModel: SourceBrowseViewModel,
    private val reset: Boolean
) {

    suspend fun invokeSuspend() {
        try {
            val list = viewModel.sourceBrowseRepository.loadShows(viewModel.sourceId, reset)
            // A null result leaves all state untouched.
            if (list == null) {
                return
            }
            viewModel.showsEndReached = list.isEmpty()
            // Reposting the current value makes observers redraw; an empty batch has just set the
            // end flag.
            viewModel.shows.postValue(viewModel.shows.value)
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                if (e is IllegalStateException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                viewModel.showsPaginationError.postValue(e)
            }
        }
    }
}
