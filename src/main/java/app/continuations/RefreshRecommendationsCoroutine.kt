/*
 * Returns recommendations, reusing the in-memory or disk-cached copy while its expiration time is
 * still ahead, and otherwise starting a new fetch in the caller's scope. The manager's mutex
 * guards its shared fields. It is held while the cache is checked and the new job is swapped in,
 * released during the await, then taken again to publish the result. Only a caller whose job is
 * still the manager's current one stores the result, so a later refresh that replaced the job
 * takes over publishing.
 */
package app.continuations

import app.ads2.AnalyticsTracker
import com.welvibex.android.model.user.Recommendations
import app.storage.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class RefreshRecommendationsCoroutine(
    private val manager: RecommendationsManager,
    private val force: Boolean,
    private val timeoutMs: Int,
) {
    suspend fun run(scope: CoroutineScope): Recommendations {
        val mutex = manager.mutex
        mutex.lock(null)
        lateinit var jobRef: Deferred<Recommendations>
        try {
            // Force clears the in-memory copy and deletes everything under the API client's cache
            // location, so neither cache can be reused.
            if (force) {
                manager.recommendations = null
                ApiClient.cacheLocation().deleteRecursively()
            } else {
                var recommendations = manager.recommendations
                if (recommendations == null) {
                    recommendations = withContext(Dispatchers.IO) { fetchCachedRecommendations(manager.recommendationsCache) }
                }
                // The expiry is strict: a cached copy that expires 1000 ms from now is returned,
                // but one that expires exactly now is refetched.
                if (recommendations != null && recommendations.expirationTime > System.currentTimeMillis()) {
                    manager.recommendations = recommendations
                    return recommendations
                }
            }
            // Earlier fetch and page jobs are cancelled so that only this new job is tracked as
            // current.
            manager.recommendationsJob?.cancel()
            manager.pageJob?.cancel()
            manager.pageJob = null
            val async = scope.async { LocalFetchCoroutine(manager, timeoutMs).run() }
            jobRef = async
            manager.recommendationsJob = async
        } finally {
            mutex.unlock(null)
        }
        // The fetch is awaited without holding the lock.
        val await = try {
            jobRef.await()
        } catch (e: Throwable) {
            mutex.lock(null)
            try {
                if (jobRef == manager.recommendationsJob) {
                    manager.recommendationsJob = null
                }
            } finally {
                mutex.unlock(null)
            }
            throw e
        }
        mutex.lock(null)
        try {
            // If another refresh swapped in its own job meanwhile, this result is returned without
            // being cached.
            if (jobRef == manager.recommendationsJob) {
                manager.recommendationsJob = null
                withContext(Dispatchers.IO) { storeRecommendations(manager.recommendationsCache, await as Recommendations) }
                manager.recommendations = await as Recommendations
                return await as Recommendations
            }
            AnalyticsTracker.logMessage("Job was not cancelled")
            return await as Recommendations
        } finally {
            mutex.unlock(null)
        }
    }
}
