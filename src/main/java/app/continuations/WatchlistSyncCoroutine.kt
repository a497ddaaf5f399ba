/*
 * Returns a user's watchlist data, reusing the in-memory or persisted copy when it belongs to that
 * user, has not expired and is no older than minTimestamp, and otherwise fetching it in this
 * scope. The repository mutex guards its watchlist, watchlistJob and cache. The lock is released
 * while the fetch is awaited, so another call can start a sync that replaces this one. The fetched
 * movies and shows are merged, compared with the earlier copy, and stored. The result is published
 * to the repository only if this call's job is still the current one.
 */
package app.continuations

import app.ads2.AnalyticsTracker
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.favorite.Favorite
import com.welvibex.android.model.favorite.Watchlist
import com.welvibex.android.model.user.WatchlistData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock

suspend fun CoroutineScope.syncWatchlist(
    repository: RecommendationsManager,
    forceRefresh: Boolean,
    userId: String,
    minTimestamp: Long,
    onLocalSync: (() -> Unit)?
): WatchlistData? {
    // Set only inside the first lock. The lock's one early exit returns, so this is always
    // assigned before the await.
    lateinit var localWatchlistJob: Deferred<Watchlist?>
    var cached: WatchlistData? = null
    repository.mutex.withLock {
        if (forceRefresh) {
            cached = null
            repository.watchlist = null
            repository.watchlistCache.clear()
        } else {
            // The in-memory copy is checked first, and the persisted cache is loaded only when
            // memory holds none.
            cached = repository.watchlist ?: repository.watchlistCache.loadWatchlist()
            cached?.let { existing ->
                if (existing.userId == userId &&
                    existing.expirationTime > System.currentTimeMillis() &&
                    existing.timestamp >= minTimestamp
                ) {
                    repository.watchlist = existing
                    return existing
                }
            }
        }
        // Runs under the lock, and only when a fetch is about to start.
        onLocalSync?.invoke()
        // Replace any fetch that is still running with a new one
        repository.watchlistJob?.cancel()
        repository.watchlistJob = null
        // Started in the caller's scope and stored as the current job, so a later sync can cancel
        // it.
        localWatchlistJob = async { repository.watchlistSource.fetchWatchlist() }
        repository.watchlistJob = localWatchlistJob
    }

    val watchlist = try {
        localWatchlistJob.await()
    } catch (e: Throwable) {
        repository.mutex.withLock {
            // Clears only this call's own job. A job set by a newer sync is left in place.
            if (localWatchlistJob == repository.watchlistJob) {
                repository.watchlistJob = null
            }
        }
        throw e
    }

    repository.mutex.withLock {
        val data: WatchlistData
        if (watchlist != null) {
            val items = ArrayList<Favorite>()
            if (watchlist.movies != null) {
                watchlist.movies.favorites.forEach {
                    it.videoType = Video.VideoType.movie
                    items.add(it)
                }
            }
            if (watchlist.shows != null) {
                watchlist.shows.favorites.forEach {
                    it.videoType = Video.VideoType.tv
                    items.add(it)
                }
            }
            // Keep the cached data when the fetched items match it one by one
            val previous = cached
            // Order counts. For example, if the copy held movie 5 then show 7 and the fetch
            // returns the same, the old timestamp and expiry are kept and nothing is saved. Show 7
            // then movie 5 counts as changed.
            val changed = previous == null ||
                previous.timestamp < minTimestamp ||
                previous.userId != userId ||
                previous.expirationTime <= System.currentTimeMillis() ||
                items.size != previous.watchlist.size ||
                items.indices.any { i ->
                    items[i].videoType != previous.watchlist[i].videoType ||
                        items[i].id != previous.watchlist[i].id
                }
            if (previous != null && !changed) {
                data = previous
            } else {
                val now = System.currentTimeMillis()
                // Valid for one hour
                data = WatchlistData(items, userId, now, now + 3600000L)
                repository.watchlistCache.saveWatchlist(data)
            }
        } else {
            // An expiry of 0 makes the next call without forceRefresh treat this empty copy as
            // expired and fetch again.
            data = WatchlistData(ArrayList(), userId, 0L, 0L)
            repository.watchlistCache.saveWatchlist(data)
        }
        // Publish only if no newer sync has replaced this job
        if (localWatchlistJob == repository.watchlistJob) {
            repository.watchlistJob = null
            repository.watchlist = data
        } else {
            AnalyticsTracker.logMessage("Job was not cancelled")
        }
        // The data is returned even when a newer sync kept it from being published.
        return data
    }
}
