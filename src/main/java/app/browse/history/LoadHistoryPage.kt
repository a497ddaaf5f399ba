/*
 * Appends the next page of user history to cachedHistory. Under mutex it starts one async load and
 * records it as pendingJob. After awaiting, it takes the lock again and keeps the result only if
 * that job is still pending and cachedHistory is unchanged. It then writes the merged history to
 * userHistoryCache on the IO dispatcher. An initial load must come first.
 */
package app.browse.history

import app.ads2.AnalyticsTracker
import app.cache2.WriteUserHistoryCache
import com.welvibex.android.model.browse.HistoryItem
import com.welvibex.android.model.user.UserHistory
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

suspend fun UserHistoryRepository2.loadHistoryPage(
  pageNum: Int,
  params: Map<String, String>
): List<HistoryItem>? = coroutineScope {
  val localUserHistory = cachedHistory
  // There must be an earlier initial load, or there is nothing to append to.
  if (localUserHistory == null) {
    throw IllegalStateException("Page load request without prior initial data load")
  }

  lateinit var localJob: Deferred<UserHistory>
  mutex.withLock {
    check(mainJob == null) { "Trying to load page while main request is still active" }
    if (pendingJob != null) {
      // Only one page load runs at a time, so a second caller gets null instead of waiting.
      return@coroutineScope null
    }
    // The count of items already held goes first, so 40 cached items passes 40.
    val pageSize = localUserHistory.history?.size ?: 0
    val job = async {
      userHistorySource.loadUserHistory(pageSize, pageNum, params)
    }

    pendingJob = job
    localJob = job
  }

  lateinit var historyItems: ArrayList<HistoryItem>
  try {
    // A null history in the response counts as an empty page.
    historyItems = localJob.await().history ?: ArrayList()
  } catch (e: Throwable) {
    mutex.withLock {
      // Clears pendingJob only while it is still this job, so a newer job is not dropped.
      if (localJob == pendingJob)
        pendingJob = null
    }
    throw e
  }

  mutex.withLock {
    // If another caller replaced pendingJob or cachedHistory after launch, the result is discarded
    // with null.
    if (localJob != pendingJob || cachedHistory != localUserHistory) {
      AnalyticsTracker.logMessage("Executing of canceled job")
      return@coroutineScope null
    }
    pendingJob = null

    if (historyItems.size > 0) {
      if (localUserHistory.history == null) {
        AnalyticsTracker.logMessage("Pagination without first page")
        localUserHistory.history = ArrayList()
      }

      // A page whose items are all already present is not appended
      val duplicatedItems =
        historyItems.all { item -> localUserHistory.history.any { it.id == item.id } }
      // If the page holds items 5 and 6 and both are already present, an empty list is returned. A
      // single new id appends the whole page, duplicates included.
      if (duplicatedItems) {
        ArrayList()
      } else {
        localUserHistory.history.addAll(historyItems)
        localUserHistory.total += historyItems.size
        // The cache write runs while the mutex is still held.
        withContext(Dispatchers.IO) {
          WriteUserHistoryCache(userHistoryCache, localUserHistory, null).invokeSuspend(Unit)
        }
        historyItems
      }
    } else {
      ArrayList()
    }
  }
}
