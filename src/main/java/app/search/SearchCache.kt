package app.search

/**
 * The search that SearchJobHolder keeps running.
 */
interface SearchCache {
    suspend fun cancelPendingSearch()
}
