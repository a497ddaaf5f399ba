/*
 * Keeps a paged list of filter sets, guarding the request handles and the loaded data with one
 * mutex so that concurrent callers and cancellations see a consistent state. loadHistory returns
 * stored data while it has not expired; otherwise it starts one fetch and saves the result with a
 * one-hour expiry. loadPage needs that data first and appends each further page to it. Fetches run
 * as async jobs that are awaited outside the lock, and after each await the job's handle is
 * compared with the stored one so that results of cancelled or replaced requests are not stored.
 * The reset and cancel methods clear the handles and data, and the reset ones also delete a
 * history file.
 */
package app.coroutine

import app.ads2.AnalyticsTracker
import app.continuation.ContinuationSource
import app.filtering.FilterHistoryFiles
import app.filtering.ShowsFilterHistoryLoader
import app.filtering.ShowsFilterHistoryWriter
import app.util.ViewUtils
import com.welvibex.android.model.filtering.FilterHistoryData
import com.welvibex.android.model.filtering.FilterSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FilterHistoryRepository(
    override val filterHistorySource: ContinuationSource,
    val filterHistoryCache: FilterHistoryFiles
) : FilterHistorySource {

    /**
     * Guards every field below and is released while a request is awaited, so the cancel and reset
     * methods can run while a fetch is in flight.
     */
    val mutex = Mutex()

    /**
     * Within this class, historyJob, cacheJob and mainFilterHistory are only cancelled and
     * cleared, by resetFilterHistory and cancelMainLoads.
     */
    var historyJob: Deferred<List<FilterSet>>? = null
    /**
     * Handle of the running first-page fetch; while it is set, loadPage fails its check.
     */
    private var mainRequest: Deferred<List<FilterSet>>? = null

    var cacheJob: Deferred<List<FilterSet>>? = null
    /**
     * Handle of the running next-page fetch; at most one runs, because a second loadPage call
     * returns null while this is set.
     */
    private var pageRequest: Deferred<List<FilterSet>>? = null

    var mainFilterHistory: FilterHistoryData? = null

    /**
     * Loaded list with its expiry; loadPage appends to it, and if it is replaced during a page
     * fetch, that page is discarded.
     */
    private var initialData: FilterHistoryData? = null


    override suspend fun getFilterHistory(count: Int): List<FilterSet>? =
        coroutineScope { loadFilterHistory(this@FilterHistoryRepository, count) }

    override suspend fun getNextFilterHistory(count: Int): List<FilterSet>? =
        coroutineScope { loadPage(this@FilterHistoryRepository, count) }

    /**
     * Here this is the scope opened by coroutineScope, so the async fetch is its child and the
     * call returns only after the fetch finishes or fails.
     */
    override suspend fun getHistory(count: Int): List<FilterSet>? =
        coroutineScope { loadHistory(this, count) }

    override suspend fun getNextHistory(count: Int): List<FilterSet>? =
        coroutineScope { loadPage(this, count) }

    override suspend fun resetFilterHistory() {
        mutex.withLock {
            historyJob?.cancel()
            historyJob = null

            cacheJob?.cancel()
            cacheJob = null

            mainFilterHistory = null
            ViewUtils.delete(FilterHistoryFiles.moviesHistoryFile())
        }
    }

    override suspend fun cancelMainLoads() {
        mutex.withLock {
            historyJob?.cancel()
            historyJob = null

            cacheJob?.cancel()
            cacheJob = null

            mainFilterHistory = null
        }
    }

    override suspend fun resetPageLoads() {
        mutex.withLock {
            mainRequest?.cancel()
            mainRequest = null

            pageRequest?.cancel()
            pageRequest = null

            initialData = null
            ViewUtils.delete(FilterHistoryFiles.showsHistoryFile())
        }
    }

    override suspend fun cancelPageLoads() {
        mutex.withLock {
            mainRequest?.cancel()
            mainRequest = null

            pageRequest?.cancel()
            pageRequest = null

            initialData = null
        }
    }

    suspend fun loadPage(
        coroutineScope: CoroutineScope,
        limit: Int
    ): List<FilterSet>? {
        // Throws IllegalStateException if loadHistory has not set initialData yet or a cancel or
        // reset has cleared it.
        val historyData = initialData ?: error("Page load request without prior initial data load")

        val requestDeferred: Deferred<List<FilterSet>>
        mutex.withLock {
            // Paging while a main request runs is an error; a page already in flight makes this
            // call return null instead of waiting for it.
            check(mainRequest == null) { "Trying to load page while main request is still active" }
            if (pageRequest != null) {
                return null
            }
            requestDeferred = coroutineScope.async {
                loadShowPage(historyData, this@FilterHistoryRepository, limit)
            }
            pageRequest = requestDeferred
        }

        // On failure or cancellation the handle is cleared only if no reset or newer request has
        // replaced it, and then the error propagates.
        val result: List<FilterSet> = try {
            requestDeferred.await()
        } catch (e: Throwable) {
            mutex.withLock {
                if (requestDeferred == pageRequest) {
                    pageRequest = null
                }
            }
            throw e
        }

        mutex.withLock {
            // A reset nulls pageRequest and a loadHistory that stores new data replaces
            // initialData, so either mismatch means the page belongs to stale state and is
            // dropped.
            if (requestDeferred != pageRequest || historyData != initialData) {
                AnalyticsTracker.logMessage("Executing of canceled job")
                return null
            }

            // Job was not canceled, clear reference
            pageRequest = null

            (historyData.filterHistory as MutableList<FilterSet>).addAll(result)
            // The grown list is written back to the cache with its original expiry unchanged.
            ShowsFilterHistoryWriter(historyData, filterHistoryCache, null).invokeSuspend(Unit)

            return result

        }
    }

    suspend fun loadHistory(
        coroutineScope: CoroutineScope,
        offset: Int
    ): List<FilterSet>? {
        val requestDeferred: Deferred<List<FilterSet>>
        mutex.withLock {
            // In-memory data is preferred, and the cache file is read only when initialData is
            // null.
            val storedHistoryData: FilterHistoryData? = initialData
                ?: ShowsFilterHistoryLoader(filterHistoryCache, null).invokeSuspend(Unit) as FilterHistoryData?
            if (storedHistoryData != null && storedHistoryData.expirationTime > System.currentTimeMillis()) {
                initialData = storedHistoryData
                return storedHistoryData.filterHistory
            }
            // Concurrent callers do not share the active fetch; they get null.
            if (mainRequest != null) {
                // Request is already active
                return null
            }

            // No active main request, need to cancel last page request if there is any
            pageRequest?.cancel()
            pageRequest = null

            requestDeferred = coroutineScope.async {
                val metaInfo = HashMap<String, String>()
                metaInfo["type"] = "show"
                // Requests sets starting at 0, as many as offset, tagged with type show.
                filterHistorySource.fetchFilterSets(0, offset, metaInfo)
            }
            mainRequest = requestDeferred
        }

        val result: List<FilterSet> = try {
            requestDeferred.await()
        } catch (e: Throwable) {
            mutex.withLock {
                if (requestDeferred == mainRequest) {
                    mainRequest = null
                }
            }
            throw e
        }

        mutex.withLock {
            // After a cancel or reset, the fetched list is still returned to this caller but is
            // neither cached nor kept as initialData.
            if (requestDeferred != mainRequest) {
                AnalyticsTracker.logMessage("Job was not cancelled")
                return result
            }

            // Job was not canceled, clear reference
            mainRequest = null

            // The expiry is one hour ahead: 1000*60*60 = 3,600,000 ms, so data fetched at time t
            // serves loadHistory calls until t + 3,600,000.
            val newHistoryData = FilterHistoryData(result, System.currentTimeMillis() + 1000 * 60 * 60)
            ShowsFilterHistoryWriter(newHistoryData, filterHistoryCache, null).invokeSuspend(Unit)

            initialData = newHistoryData

            return result
        }
    }
}
