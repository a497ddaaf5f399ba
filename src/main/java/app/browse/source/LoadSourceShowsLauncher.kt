/*
 * Runs the show-loading step inside coroutineScope, so the call returns only after that work and
 * its children complete.
 */
package app.browse.source

import com.welvibex.android.viewmodel.browse.SourceBrowseViewModel
import kotlinx.coroutines.coroutineScope

/** Runs [LoadSourceShows] in its own coroutine scope. */
class LoadSourceShowsLauncher(
    private val viewModel: SourceBrowseViewModel,
    private val reset: Boolean
) {

    suspend fun invokeSuspend() {
        coroutineScope {
            LoadSourceShows(viewModel, reset).invokeSuspend()
        }
    }
}
