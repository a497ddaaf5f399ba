package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import p6.a_2

/**
 * Runs [loadMovieWithOffset] in its own coroutine scope.
 */
suspend fun MainActivityViewModel.loadMovieWithOffsetStarter(movieId: Long, playbackOffsetSeconds: Int): Unit {
    // The lambda captures both arguments; whether it is awaited depends on d0.
    a_2.d0 { loadMovieWithOffset(movieId, playbackOffsetSeconds) }
}
