package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import p6.a_2

/**
 * Runs [loadMovieWithReporting] in its own coroutine scope.
 */
suspend fun MainActivityViewModel.loadMovieWithReportingStarter(movieId: Long): Unit {
    // The lambda captures movieId; whether it is awaited depends on d0.
    a_2.d0 { loadMovieWithReporting(movieId) }
}
