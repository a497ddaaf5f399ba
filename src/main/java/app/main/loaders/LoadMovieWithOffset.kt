package app.main.loaders

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.viewmodel.main.MainActivityViewModel

/**
 * Passes the movie id and an int value to the movie repository; failures are reported to Crashlytics.
 */
suspend fun MainActivityViewModel.loadMovieWithOffset(movieId: Long, playbackOffsetSeconds: Int): Unit {
    // The offset is passed through unchecked, so zero or negative values reach invalidateMovie.
    // Errors are not caught.
    try {
        movieRepository.invalidateMovie(movieId, playbackOffsetSeconds)
    } catch (e: Exception) {
        // log to crashlytics and exit
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
