package app.search

import data.search.SearchSource
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SearchJobHolder(val searchSource: SearchSource) : SearchCache {

    /**
     * Guards cache and searchJob across coroutines.
     */
    val mutex = Mutex()
    var cache: SearchResultData? = null
    var searchJob: Deferred<List<Any>>? = null

    /**
     * Clears the cached result; a running searchJob keeps running but is no longer current, so
     * its result is not cached.
     */
    override suspend fun cancelPendingSearch() {
        mutex.withLock {
            cache = null
            searchJob = null
        }
    }
}
