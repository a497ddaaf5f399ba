/*
 * Appends one more page to the in-memory movie history and writes the grown history to the cache.
 * It needs mainFilterHistory to be set by an earlier initial load, throws while that main fetch is
 * still running, and returns null if a page request is already pending. The pending fetch is kept
 * in cacheJob under the repository mutex. After awaiting it, the page is applied only if that job
 * is still current and the main history was not replaced meanwhile; otherwise the page is dropped
 * and null is returned.
 */
package app.coroutine

import app.ads2.AnalyticsTracker
import app.filtering.MoviesFilterHistoryWriter
import com.welvibex.android.model.filtering.FilterSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadPage(
    filterHistoryRepository: FilterHistoryRepository,
    pageNo: Int
): List<FilterSet>? {
    val filterHistoryData =
        filterHistoryRepository.mainFilterHistory ?: throw IllegalStateException(
            "Page load request without prior initial data load"
        )

    val pageRequest = filterHistoryRepository.mutex.withLock {
        if (filterHistoryRepository.historyJob != null)
            throw IllegalStateException("Trying to load page while main request is still active")

        if (filterHistoryRepository.cacheJob != null)
        //A page is already being loaded
            return null

        async { loadMoviePage(filterHistoryData, filterHistoryRepository, pageNo) }
            .also { filterHistoryRepository.cacheJob = it }
    }

    val moviesDataPage: List<FilterSet> = try {
        pageRequest.await() as List<FilterSet>
    } catch (e: Throwable) {
        filterHistoryRepository.mutex.withLock {
            if (pageRequest == filterHistoryRepository.cacheJob)
                filterHistoryRepository.cacheJob = null
        }
        throw e
    }

    filterHistoryRepository.mutex.withLock {
        if (pageRequest != filterHistoryRepository.cacheJob ||
            filterHistoryData != filterHistoryRepository.mainFilterHistory
        ) {
            AnalyticsTracker.logMessage("Executing of canceled job")
            return null
        }
        filterHistoryRepository.cacheJob = null

        (filterHistoryData.filterHistory as MutableList<FilterSet>).addAll(moviesDataPage)

        withContext(Dispatchers.IO) {
            MoviesFilterHistoryWriter(
                filterHistoryData,
                filterHistoryRepository.filterHistoryCache, null
            ).invokeSuspend(Unit)
        }
    }
    return moviesDataPage
}
