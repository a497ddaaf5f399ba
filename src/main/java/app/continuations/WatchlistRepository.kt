package app.continuations

import com.welvibex.android.model.intro.SimpleEntityChange
import com.welvibex.android.model.user.WatchlistState

/**
 * The user's watchlist and recommendations (RecommendationsManager): the changes made on the
 * onboarding and watchlist screens are sent to the server and kept in the watch-state caches.
 */
interface WatchlistRepository {
    suspend fun getWatchlist(reload: Boolean, attributesTimestamp: Long): WatchlistState

    suspend fun clearCaches()

    suspend fun clearRecommendations()

    suspend fun applyMovieChanges(changes: ArrayList<SimpleEntityChange>)

    suspend fun applyShowChanges(changes: ArrayList<SimpleEntityChange>)
}
