/*
 * Runs the history-loading step inside coroutineScope, so the call returns only after that load
 * and any coroutines it starts have finished.
 */
package app.browse.source

import com.welvibex.android.viewmodel.browse.UserHistoryViewModel
import kotlinx.coroutines.coroutineScope

/** Runs [LoadUserHistory] in its own coroutine scope. */
class LoadUserHistoryLauncher(
    private val reset: Boolean,
    private val viewModel: UserHistoryViewModel,
    private val page: Int,
    private val filters: Map<String, String>
) {

    suspend fun invokeSuspend() {
        coroutineScope {
            LoadUserHistory(reset, viewModel, page, filters).invokeSuspend()
        }
    }
}
