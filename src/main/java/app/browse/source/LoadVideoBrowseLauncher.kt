/*
 * Runs the browse load inside coroutineScope, returning only after it and any child coroutines
 * finish.
 */
package app.browse.source

import com.welvibex.android.viewmodel.browse.VideoBrowseViewModel
import kotlinx.coroutines.coroutineScope

/** Runs [LoadVideoBrowse] in its own coroutine scope. */
class LoadVideoBrowseLauncher(
    private val viewModel: VideoBrowseViewModel
) {

    suspend fun invokeSuspend() {
        coroutineScope {
            LoadVideoBrowse(viewModel).invokeSuspend()
        }
    }
}
