/*
 * Resets history loading: clears the end flag and the history state, then tells the repository to
 * drop its cache.
 */
package app.browse.source

import com.welvibex.android.viewmodel.browse.UserHistoryViewModel

class RefreshUserHistory(
    private val userHistoryViewModel: UserHistoryViewModel
) {

    suspend fun invokeSuspend() {
        userHistoryViewModel.endReached = false
        userHistoryViewModel.userHistoryState.setValue(null)
        userHistoryViewModel.userHistoryRepository.resetCache()
    }
}
