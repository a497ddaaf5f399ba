/*
 * Fetches one further page of recommendations and appends it to the manager's kept list. The
 * manager's mutex and pageJob allow only one page request at a time. The lock is released while
 * awaiting, so the result is merged only if nothing replaced the job or the list in the meantime.
 */
package app.continuations

import app.ads2.AnalyticsTracker
import app.storage.CacheRecommendationsBlock
import com.welvibex.android.model.user.Recommendations
import com.welvibex.android.model.user.RecommendedVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class RecommendationPageLoader(
    private val manager: RecommendationsManager,
    private val page: Int
) {
    suspend fun load(scope: CoroutineScope): List<RecommendedVideo>? {
        val localJob: Deferred<Recommendations>
        val localRecommendations: Recommendations

        manager.mutex.withLock {
            if (manager.recommendationsJob != null)
                throw IllegalStateException("Trying to load page while main request is still active")
            localRecommendations = manager.recommendations ?: throw IllegalStateException("Page load request without prior initial data loading")
            // Another page is already loading, so this caller gets null instead of starting a
            // second request.
            if (manager.pageJob != null)
                return null
            // The offset is the count already held: with 40 items and page 3, the fetch is passed
            // 40 and 3.
            localJob = scope.async { fetchWatchlistPage(manager, localRecommendations.recommendation.size, page) }
            manager.pageJob = localJob
        }

        val recommendedItems = try {
            localJob.await().recommendation
        } catch (e: Throwable) {
            manager.mutex.withLock {
                // Clears the slot only if it still holds this job, so a newer request started
                // after a clear is not dropped.
                if (localJob == manager.pageJob)
                    manager.pageJob = null
            }
            throw e
        }

        manager.mutex.withLock {
            if (localJob != manager.pageJob || manager.recommendations != localRecommendations) {
                // The page job or the recommendations were replaced while this page was loading
                AnalyticsTracker.logMessage("Executing of canceled job")
                return null
            }
            manager.pageJob = null

            if (recommendedItems.isNotEmpty()) {
                localRecommendations.recommendation.addAll(recommendedItems)
                localRecommendations.total += recommendedItems.size
                // The cache write runs on the IO dispatcher while the lock is still held, so no
                // other locked call sees the grown list before it is written.
                withContext(Dispatchers.IO, CacheRecommendationsBlock(manager.recommendationsCache, localRecommendations))
            }
            return recommendedItems
        }
    }
}
