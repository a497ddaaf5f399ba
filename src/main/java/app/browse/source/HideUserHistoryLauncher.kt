/*
 * Runs the hide operation inside coroutineScope, which returns only once it and any coroutines it
 * starts have finished.
 */
package app.browse.source

import com.welvibex.android.viewmodel.browse.UserHistoryViewModel
import kotlinx.coroutines.coroutineScope

/** Runs [HideUserHistory] in its own coroutine scope. */
class HideUserHistoryLauncher(
    private val viewModel: UserHistoryViewModel,
    private val historyId: Long
) {

    suspend fun invokeSuspend() {
        coroutineScope {
            HideUserHistory(viewModel, historyId).invokeSuspend()
        }
    }
}
