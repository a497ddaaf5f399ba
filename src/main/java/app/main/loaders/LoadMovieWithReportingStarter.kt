package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlinx.coroutines.coroutineScope

/**
 * Runs [loadMovieWithReporting] in its own coroutine scope.
 */
suspend fun MainActivityViewModel.loadMovieWithReportingStarter(movieId: Long): Unit {
    // The lambda captures movieId; coroutineScope returns once it has finished.
    coroutineScope { loadMovieWithReporting(movieId) }
}
