package app.api

import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import com.welvibex.android.model.favorite.Watchlist
import com.welvibex.android.model.user.Recommendations

/**
 * The server side of RecommendationsManager: the recommendation pages, the user's watchlist and
 * the favourite changes made on the onboarding and watchlist screens. Each call records its start
 * time and hands the response to q_2.k, which reports it and throws on an error envelope.
 */
class RecommendationsApi {

    /**
     * The recommendations from index from, count of them. A page fetched now stays valid for one
     * hour (the cached copy is reused until expirationTime).
     */
    suspend fun fetchWatchlistPage(from: Int, count: Int): Recommendations {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.getRecommendations(from, count)
        q_2.k(startTime, response, false, null)
        val recommendations = response.body()!!.recommendations!!
        if (recommendations.recommendation == null) {
            recommendations.recommendation = ArrayList()
        }
        val now = System.currentTimeMillis()
        recommendations.timestamp = now
        recommendations.expirationTime = now + 3600000L
        return recommendations
    }

    /**
     * The watchlist as the server holds it; null when the response carries none.
     */
    suspend fun fetchWatchlist(): Watchlist? {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.getWatchlist()
        q_2.k(startTime, response, true, null)
        return response.body()?.watchlist
    }

    /**
     * Adds all the movies in one request; no request is made for an empty list.
     */
    suspend fun addMovies(movieIds: List<Long>) {
        if (movieIds.isEmpty()) return
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.favoriteMovies(movieIds.joinToString(","))
        q_2.k(startTime, response, true, null)
    }

    suspend fun removeMovie(movieId: Long) {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.unfavoriteMovie(movieId)
        q_2.k(startTime, response, true, null)
    }

    /**
     * Adds all the shows in one request; no request is made for an empty list.
     */
    suspend fun addShows(showIds: List<Long>) {
        if (showIds.isEmpty()) return
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.favoriteShows(showIds.joinToString(","))
        q_2.k(startTime, response, true, null)
    }

    suspend fun removeShow(showId: Long) {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.removeShowFavorite(showId)
        q_2.k(startTime, response, true, null)
    }
}
