/*
 * Loads one page of filter history into filterHistoryState. It uses the filter-group repository
 * calls when filterGroupName is non-empty and the general history calls otherwise. Errors are
 * posted through the same state.
 */
package app.filtering.coroutines

import com.welvibex.android.model.filtering.FilterHistoryState
import com.welvibex.android.viewmodel.filtering.FilteringViewModel
import kotlinx.coroutines.coroutineScope

suspend fun FilteringViewModel.fetchFilterHistoryJob(page: Int) = coroutineScope {
    try {
        // A null state means nothing is loaded yet, so the first-page call is used, and an empty
        // first page sets endReached at once.
        if (filterHistoryState.value?.data == null) {
            val data = if (!filterGroupName.isNullOrEmpty()) filterHistoryRepository.getFilterHistory(page) else filterHistoryRepository.getHistory(page)
            // A null result returns early, leaving state and endReached unchanged.
            if (data == null) return@coroutineScope
            endReached = data.isEmpty()
            filterHistoryState.postValue(FilterHistoryState(data, null))
        }
        else {
            val data = if (!filterGroupName.isNullOrEmpty()) filterHistoryRepository.getNextFilterHistory(page) else filterHistoryRepository.getNextHistory(page)
            if (data == null) return@coroutineScope
            // An empty next page marks the end; the current data is posted again
            if (data.isEmpty()) endReached = true
            filterHistoryState.postValue(FilterHistoryState(filterHistoryState.value?.data, null))
        }
    }
    catch (e: Throwable) {
        // On any failure, the already loaded data is kept and the exception is posted with it.
        filterHistoryState.postValue(FilterHistoryState(filterHistoryState.value?.data ?: null, e))
    }
}
