package app.storage

import app.continuations.storeRecommendations
import com.welvibex.android.model.user.Recommendations
import kotlinx.coroutines.CoroutineScope

/**
 * Writes the recommendations to their disk copy; run with withContext(Dispatchers.IO, block).
 */
class CacheRecommendationsBlock(
    private val cache: ApiClient,
    private val recommendations: Recommendations
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        storeRecommendations(cache, recommendations)
    }
}
