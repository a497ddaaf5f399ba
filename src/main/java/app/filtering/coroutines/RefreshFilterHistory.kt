/*
 * Clears the history state, then resets filter history or page loads depending on filterGroupName.
 */
package app.filtering.coroutines

import com.welvibex.android.viewmodel.filtering.FilteringViewModel

suspend fun FilteringViewModel.refreshFilterHistory() {
    filterHistoryState.value = null
    if (!filterGroupName.isNullOrEmpty())
        filterHistoryRepository.resetFilterHistory()
    else
        filterHistoryRepository.resetPageLoads()
}
