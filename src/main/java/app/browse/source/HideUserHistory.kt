/*
 * Removes one history entry through the repository; success posts nothing, and any failure other
 * than cancellation is reported to observers.
 */
package app.browse.source

import com.welvibex.android.model.user.HistoryHideState
import com.welvibex.android.viewmodel.browse.UserHistoryViewModel
import java.util.concurrent.CancellationException

class HideUserHistory(
    private val userHistoryViewModel: UserHistoryViewModel,
    private val historyId: Long
) {

    suspend fun invokeSuspend() {
        try {
            userHistoryViewModel.userHistoryRepository.removeHistoryItem(historyId)
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                // Observers get the failed id with its error, and the history state is then posted
                // as null.
                userHistoryViewModel.historyHideState.postValue(HistoryHideState(historyId, e))
                userHistoryViewModel.userHistoryState.postValue(null)
            }
        }
    }
}
