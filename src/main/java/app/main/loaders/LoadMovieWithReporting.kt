package app.main.loaders

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.viewmodel.main.MainActivityViewModel

/**
 * Passes the movie id to the movie repository; failures are reported to Crashlytics.
 */
suspend fun MainActivityViewModel.loadMovieWithReporting(movieId: Long): Unit {
    // Only Exception subclasses are recorded; an Error still propagates to the caller.
    try {
        movieRepository.evictMovie(movieId)
    } catch (e: Exception) {
        // log to crashlytics and exit
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
