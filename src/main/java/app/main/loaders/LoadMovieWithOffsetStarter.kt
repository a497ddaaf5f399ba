package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlinx.coroutines.coroutineScope

/**
 * Runs [loadMovieWithOffset] in its own coroutine scope.
 */
suspend fun MainActivityViewModel.loadMovieWithOffsetStarter(movieId: Long, playbackOffsetSeconds: Int): Unit {
    // The lambda captures both arguments; coroutineScope returns once it has finished.
    coroutineScope { loadMovieWithOffset(movieId, playbackOffsetSeconds) }
}
