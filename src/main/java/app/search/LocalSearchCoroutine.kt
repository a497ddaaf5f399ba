/*
 * Keeps one current search per holder: under the mutex it reuses cached results or replaces the
 * running job. A result is cached only if its job is still current when it finishes.
 */
package app.search

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock
import app.ads2.AnalyticsTracker

suspend fun localSearch (
    from : Int,
    filtersVersion : Int,
    entity: SearchJobHolder,
    criteria : String,
    filterType: String,
) : List<Any?> = coroutineScope {
    val thisSearchJob = entity.mutex.withLock {
        entity.cache
            ?.takeIf { it.searchPattern == criteria && it.from == from && it.filterType == filterType }
            ?.let { return@coroutineScope it.searchResults }
        // The replaced job's awaiting caller then fails with cancellation.
        entity.searchJob?.cancel()
        async {
            entity.searchSource.search(
                criteria,
                from,
                filtersVersion,
                filterType,
            )
        }.also {deferred ->
            entity.searchJob = deferred
        }
    }
    val results = try {
        thisSearchJob.await()
    } catch (e: Throwable) {
        entity.mutex.withLock {
            // The job is cleared only if it is still current, so a newer job is not lost.
            if (thisSearchJob == entity.searchJob) {
                entity.searchJob = null
            }
        }
        throw e
    }
    entity.mutex.withLock {
        when (thisSearchJob) {
            // The job no longer matches if cancelPendingSearch or a newer search replaced it, so
            // the result is returned uncached.
            entity.searchJob -> {
                entity.searchJob = null
                entity.cache = SearchResultData(results, from, criteria, filterType)
            }
            else -> {
                AnalyticsTracker.logMessage("Job was not cancelled")
            }
        }
    }
    results
}
