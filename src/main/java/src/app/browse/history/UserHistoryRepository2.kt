/*
 * Holds the shared user history state that FetchUserHistory works on: a mutex, the in-memory copy
 * and the running jobs. Reset and item removal change this state under the mutex, keeping the
 * memory copy and the cache file in step.
 */
package app.browse.history

import app.browse2.UserHistoryLoader
import app.browse2.UserHistorySource
import app.cache2.UserHistoryCache
import app.util.ViewUtils
import com.welvibex.android.model.user.UserHistory
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class UserHistoryRepository2(
    val userHistorySource: UserHistorySource,
    val userHistoryCache: UserHistoryCache,
) {

    /**
     * Every change to cachedHistory, mainJob and pendingJob, here and in FetchUserHistory, is made
     * while holding this mutex.
     */
    val mutex = Mutex()

    var cachedHistory: UserHistory? = null
    var mainJob: Deferred<UserHistory>? = null
    var pendingJob: Deferred<*>? = null

    suspend fun resetCache() {
        mutex.withLock {
            mainJob?.cancel()
            // Clearing mainJob means a fetch that still completes no longer matches it, so it
            // skips saving.
            mainJob = null
            pendingJob?.cancel()
            pendingJob = null
            cachedHistory = null
            ViewUtils.deleteFile(UserHistoryCache.getFile())
        }
    }

    /**
     * The first page of the history, from memory or file while valid, else fetched (see
     * FetchUserHistory).
     */
    suspend fun fetchUserHistory(forceRefresh: Boolean, limit: Int, params: Map<String, String>): UserHistory =
        coroutineScope { FetchUserHistory(this@UserHistoryRepository2, forceRefresh, limit, params).invoke(this) }

    suspend fun removeHistoryItem(id: Long) {
        mutex.withLock {
            cachedHistory?.let { cached ->
                cached.history?.apply {
                    // Only the first matching id is removed. total drops only when a match is
                    // found.
                    val index = indexOfFirst { it.id == id }
                    if (index >= 0) {
                        removeAt(index)
                        cached.total--
                    }
                }
            }
        }
        // The remote reset runs outside the lock. On failure, the memory copy and the file are
        // dropped so the next fetch reloads rather than keeping the local removal.
        try {
            (userHistorySource as UserHistoryLoader).resetUserState(id)
        } catch (throwable: Throwable) {
            mutex.withLock {
                cachedHistory = null
                ViewUtils.deleteFile(UserHistoryCache.getFile())
            }
            throw throwable
        }
    }

}
