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
     * Clears only the cached result; a running searchJob keeps running.
     */
    override suspend fun cancelPendingSearch() {
        mutex.withLock {
            cache = null
        }
    }
}
