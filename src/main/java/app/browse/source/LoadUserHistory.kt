/*
 * Loads user history into the view model: without reset and with data present it fetches one more
 * page, otherwise the whole history, and failures are posted as UserHistoryState.
 */
package app.browse.source

import app.browse.history.loadHistoryPage
import com.welvibex.android.model.user.UserHistoryState
import com.welvibex.android.viewmodel.browse.UserHistoryViewModel
import java.util.concurrent.CancellationException

class LoadUserHistory(
    private val reset: Boolean,
    private val viewModel: UserHistoryViewModel,
    private val page: Int,
    private val filters: Map<String, String>
) {

    suspend fun invokeSuspend() {
        try {
            // With data already loaded, only the next page is appended
            if (!reset && viewModel.userHistoryState.value?.data != null) {
                val loadHistoryPage = viewModel.userHistoryRepository.loadHistoryPage(page, filters)
                if (loadHistoryPage == null) {
                    return
                }
                // An empty page sets endReached; nothing on this path clears it again.
                if (loadHistoryPage.isEmpty()) {
                    viewModel.endReached = true
                }
                val value = viewModel.userHistoryState.value
                // Observers get the existing data again with the error cleared; the fetched page
                // itself is not passed in here.
                viewModel.userHistoryState.postValue(UserHistoryState(value?.data, null))
                return
            }
            // Cleared before fetching, then set from whether the fetched history is empty.
            viewModel.endReached = false
            val userHistory = viewModel.userHistoryRepository.fetchUserHistory(reset, page, filters)
            viewModel.endReached = userHistory.history.isEmpty()
            viewModel.userHistoryState.postValue(UserHistoryState(userHistory, null))
        } catch (th: Throwable) {
            val state = if (th !is CancellationException) {
                // A failed reset drops the data; a failed append keeps what was already shown.
                if (reset) {
                    UserHistoryState(null, th)
                } else {
                    UserHistoryState(viewModel.userHistoryState.value?.data, th)
                }
            } else {
                UserHistoryState(viewModel.userHistoryState.value?.data, th)
            }
            viewModel.userHistoryState.postValue(state)
        }
    }
}
