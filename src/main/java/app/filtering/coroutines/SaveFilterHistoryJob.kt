/*
 * Persists the given filter map through the repository's filterHistorySource, suspending the
 * caller until the save returns or fails.
 */
package app.filtering.coroutines

import com.welvibex.android.viewmodel.filtering.FilteringViewModel
import kotlinx.coroutines.coroutineScope

suspend fun FilteringViewModel.saveFilterHistoryJob(filters: Map<String, Any>) = coroutineScope {
    // Failures while saving are ignored
    try {
        filterHistoryRepository.filterHistorySource.save(filters)
    }
    catch (e: Throwable) {
    }
}
