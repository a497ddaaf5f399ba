/*
 * Holds the cached recommendations and watchlist together with their running requests, all guarded
 * by one mutex that RecommendationPageLoader also takes. Clearing cancels running jobs and nulls
 * the state, so a page load that finishes later discards its result. Movie and show changes are
 * split into additions and removals, sent to the source, and mirrored into local flag stores,
 * which are saved once if anything changed.
 */
package app.continuations

import app.api.RecommendationsApi
import app.data.cache.EventFlags
import app.data.cache.HistoryLogger
import app.storage.ApiClient
import app.storage.WatchlistCache
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.favorite.Watchlist
import com.welvibex.android.model.intro.SimpleEntityChange
import com.welvibex.android.model.user.Recommendations
import com.welvibex.android.model.user.WatchlistData
import com.welvibex.android.model.user.WatchlistState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RecommendationsManager(
    val watchlistSource: RecommendationsApi,
    val recommendationsCache: ApiClient,
    val watchlistCache: WatchlistCache
) : WatchlistRepository {
    var recommendations: Recommendations? = null
    var recommendationsJob: Deferred<Recommendations>? = null
    /**
     * Running page request, set and cleared by RecommendationPageLoader; a non-null value means a
     * page load is active.
     */
    var pageJob: Deferred<Recommendations>? = null

    var watchlist: WatchlistData? = null
    var watchlistJob: Deferred<Watchlist?>? = null

    /**
     * Guards every mutable field above, and callers must hold it while reading or writing them.
     */
    val mutex = Mutex()

    /**
     * The signed-in user's watchlist: the kept copy while it is valid and no older than
     * attributesTimestamp, else fetched again (always on reload). A failure comes back in the
     * state.
     */
    override suspend fun getWatchlist(reload: Boolean, attributesTimestamp: Long): WatchlistState =
        try {
            val uid = StorageHolder.INSTANCE.user.uid
            WatchlistState(coroutineScope { syncWatchlist(this@RecommendationsManager, reload, uid, attributesTimestamp, null) }, null)
        } catch (e: Throwable) {
            // Any throwable, including one from reading the uid, is returned in the state rather
            // than thrown.
            WatchlistState(null, e)
        }

    override suspend fun clearCaches() {
        mutex.withLock {
            recommendations = null
            // After the jobs are cancelled and their slots nulled, a loader awaiting them either
            // fails or finds a mismatch and returns null.
            recommendationsJob?.cancel()
            recommendationsJob = null
            pageJob?.cancel()
            pageJob = null

            recommendationsCache.clear()

            watchlist = null
            watchlistJob?.cancel()
            watchlistJob = null

            watchlistCache.clear()
        }
    }

    override suspend fun clearRecommendations() {
        mutex.withLock {
            // Only the list is dropped, and the caches and any running jobs are kept.
            recommendations = null
        }
    }

    override suspend fun applyMovieChanges(changes: ArrayList<SimpleEntityChange>) {
        mutex.withLock {
            val added = ArrayList<Long>(changes.size)
            val removed = ArrayList<Long>(changes.size)
            for (change in changes) {
                if (change.value) {
                    added += change.entityId
                } else {
                    removed += change.entityId
                }
            }

            // Additions go in one call with the whole list, even an empty one, while removals
            // below take one call per id.
            watchlistSource.addMovies(added)
            added.forEach { EventFlags.INSTANCE.setFavorite(it, true, false) }

            // If a source call throws, the remaining flags and the save are skipped, and the
            // exception leaves the method with the lock released.
            removed.forEach { movieId ->
                watchlistSource.removeMovie(movieId)
                EventFlags.INSTANCE.setFavorite(movieId, false, false)
            }

            if (added.isNotEmpty() || removed.isNotEmpty()) {
                // Flags are written out once here, and only when the list held at least one
                // change.
                EventFlags.INSTANCE.save()
            }
        }
    }

    override suspend fun applyShowChanges(changes: ArrayList<SimpleEntityChange>) {
        mutex.withLock {
            val adding = ArrayList<Long>(changes.size)
            val removing = ArrayList<Long>(changes.size)
            for (change in changes) {
                if (change.value) {
                    adding += change.entityId
                } else {
                    removing += change.entityId
                }
            }

            // Shows follow the same pattern as movies, with HistoryLogger flags in place of
            // EventFlags.
            watchlistSource.addShows(adding)
            adding.forEach { HistoryLogger.instance.setShowFlag(it, true, false) }

            removing.forEach { showId ->
                watchlistSource.removeShow(showId)
                HistoryLogger.instance.setShowFlag(showId, false, false)
            }

            if (adding.isNotEmpty() || removing.isNotEmpty()) {
                HistoryLogger.instance.save()
            }
        }
    }
}
