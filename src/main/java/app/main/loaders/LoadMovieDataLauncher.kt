/*
 * Runs the movie loader inside a new coroutineScope and passes that scope in. The loader's async
 * tasks therefore become its children, and run suspends until all of them have finished.
 */
package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class LoadMovieDataLauncher(
    private val viewModel: MainActivityViewModel,
    private val fetchRelated: Boolean,
    private val movieId: Long,
    private val useCache: Boolean,
    private val filter: Int?,
) {
    suspend fun run(scope: CoroutineScope) {
        coroutineScope {
            LoadMovieDataCoroutine(viewModel, fetchRelated, movieId, useCache, filter).run(this)
        }
    }
}
