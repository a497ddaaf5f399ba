/*
 * Returns the first page of user history. It comes from memory or the cache file while unexpired;
 * otherwise a fetch starts in the caller's scope. The repository's mutex guards cachedHistory,
 * mainJob and pendingJob, while the await runs outside the lock so other callers are not blocked.
 * Only the fetch still registered as mainJob when it finishes saves to the file and memory.
 */
package app.browse.history

import app.ads2.AnalyticsTracker
import app.cache2.ReadUserHistoryCache
import app.cache2.UserHistoryCache
import app.cache2.WriteUserHistoryCache
import app.util.ViewUtils
import com.welvibex.android.model.user.UserHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class FetchUserHistory(
    private val repository: UserHistoryRepository2,
    private val forceRefresh: Boolean,
    private val limit: Int,
    private val params: Map<String, String>
) {

    suspend operator fun invoke(coroutineScope: CoroutineScope): UserHistory {
        lateinit var localMainJob: Deferred<UserHistory>
        repository.mutex.withLock {
            if (forceRefresh) {
                repository.cachedHistory = null
                ViewUtils.deleteFile(UserHistoryCache.getFile())
            } else {
                // Memory is checked first, and the file is read on the IO dispatcher only on a
                // miss.
                val cachedHistory = repository.cachedHistory ?: withContext(Dispatchers.IO) {
                    ReadUserHistoryCache(repository.userHistoryCache, null).invokeSuspend(Unit) as UserHistory?
                }
                // Expiry is compared with epoch milliseconds. An entry whose expirationTime equals
                // the current time counts as expired and is fetched again.
                if (cachedHistory != null && cachedHistory.expirationTime > System.currentTimeMillis()) {
                    repository.cachedHistory = cachedHistory
                    return cachedHistory
                }
            }

            // Earlier fetch and follow-up jobs are cancelled so that only this fetch can become
            // current.
            repository.mainJob?.cancel()
            repository.pendingJob?.cancel()
            repository.pendingJob = null
            localMainJob = coroutineScope.async {
                repository.fetchInitialHistory(limit, params)
            }
            repository.mainJob = localMainJob
        }

        lateinit var result: UserHistory
        try {
            // This is awaited outside the lock so that resetCache and other callers can run in the
            // meantime.
            result = localMainJob.await()
        } catch (throwable: Throwable) {
            // Release the repository's reference if this fetch is still the current one
            repository.mutex.withLock {
                // A newer fetch or resetCache may have replaced mainJob, and in that case it is
                // left untouched.
                if (localMainJob == repository.mainJob) {
                    repository.mainJob = null
                }
            }
            throw throwable
        }

        repository.mutex.withLock {
            // A fetch that was superseded returns its result without saving it, so stale data
            // cannot overwrite newer state.
            if (localMainJob == repository.mainJob) {
                repository.mainJob = null
                withContext(Dispatchers.IO) {
                    WriteUserHistoryCache(repository.userHistoryCache, result, null).invokeSuspend(Unit)
                }
                repository.cachedHistory = result
            } else {
                AnalyticsTracker.logMessage("Job was not cancelled")
                return result
            }
        }
        return result
    }

}
