/*
 * Clears the history state, then cancels main or page loads depending on whether filterGroupName
 * is set.
 */
package app.filtering.coroutines

import com.welvibex.android.viewmodel.filtering.FilteringViewModel

suspend fun FilteringViewModel.loadFilterHistory() {
    filterHistoryState.value = null
    if (!filterGroupName.isNullOrEmpty())
        filterHistoryRepository.cancelMainLoads()
    else
        filterHistoryRepository.cancelPageLoads()
}
