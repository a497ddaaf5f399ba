/*
 * Returns the movie filter history, served from memory or the disk cache while it is unexpired,
 * otherwise fetched anew as a first page. The repository's shared fields mainFilterHistory,
 * historyJob and cacheJob are read and changed here only while holding its mutex, but the network
 * wait runs outside the lock. A started fetch is kept in historyJob so that concurrent callers get
 * null instead of starting a second one. On success the result is cached with an expiry and
 * becomes the main history, but only if that job is still the current one.
 */
package app.coroutine

import app.ads2.AnalyticsTracker
import app.filtering.MoviesFilterHistoryLoader
import app.filtering.MoviesFilterHistoryWriter
import com.welvibex.android.model.filtering.FilterHistoryData
import com.welvibex.android.model.filtering.FilterSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadFilterHistory(
    filterHistoryRepository: FilterHistoryRepository,
    requestType: Int
): List<FilterSet>? {
    lateinit var localMovieJob: Deferred<List<FilterSet>>

    filterHistoryRepository.mutex.withLock {
        var filterHistoryData = filterHistoryRepository.mainFilterHistory
        if (filterHistoryData == null)
            filterHistoryData = withContext(Dispatchers.IO) {
                MoviesFilterHistoryLoader(
                    filterHistoryRepository.filterHistoryCache, null
                ).invokeSuspend(Unit) as FilterHistoryData?
            }
        if (filterHistoryData == null || filterHistoryData.expirationTime <= System.currentTimeMillis()) {
            if (filterHistoryRepository.historyJob != null) //There is content being loaded now
                return null

            // A pending page load would append to the history that is about to be replaced, so it
            // is cancelled and its marker cleared.
            filterHistoryRepository.cacheJob?.cancel()
            filterHistoryRepository.cacheJob = null

            localMovieJob = async { fetchMovie(filterHistoryRepository, requestType) }
            filterHistoryRepository.historyJob = localMovieJob
        } else {
            filterHistoryRepository.mainFilterHistory = filterHistoryData
            return filterHistoryData.filterHistory
        }
    }

    val movieList: List<FilterSet> = try {
        localMovieJob.await()
    } catch (e: Throwable) {
        filterHistoryRepository.mutex.withLock {
            // The marker is cleared only if no other fetch has replaced it meanwhile, so one
            // failure does not erase another caller's job.
            if (localMovieJob == filterHistoryRepository.historyJob)
                filterHistoryRepository.historyJob = null
        }
        throw e
    }

    filterHistoryRepository.mutex.withLock {
        // A mismatch means the job was replaced, so its result is returned but neither cached nor
        // made the main history.
        if (localMovieJob == filterHistoryRepository.historyJob) {
            filterHistoryRepository.historyJob = null
            // The loaded history stays valid for one hour
            val filterHistoryData =
                FilterHistoryData(movieList, System.currentTimeMillis() + 3600000L)
            withContext(Dispatchers.IO) {
                MoviesFilterHistoryWriter(
                    filterHistoryData,
                    filterHistoryRepository.filterHistoryCache, null
                ).invokeSuspend(Unit)
            }
            filterHistoryRepository.mainFilterHistory = filterHistoryData
        } else AnalyticsTracker.logMessage("Job was not cancelled")
    }
    return movieList
}
