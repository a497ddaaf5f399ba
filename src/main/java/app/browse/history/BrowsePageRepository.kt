package app.browse.history

import android.util.SparseArray
import app.cache2.BrowseCache
import app.cache2.ReadBrowseCache
import app.cache2.WriteBrowseCache
import com.welvibex.android.model.browse.Browse
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.browse2.BrowseRepository

class BrowsePageRepository(
    val browseSource: BrowseRepository,
    val browseCache: BrowseCache
) : BrowseProvider {
    val loadMutex = Mutex()
    val pageJobs = SparseArray<Deferred<ArrayList<*>>>()
    var version = 0
    var cachedBrowse: Browse? = null

    /**
     * One page of the section at sectionIndex (see PageLoadCoroutine); null when skipped or stale.
     */
    suspend fun pageLoadCoroutine(sectionIndex: Int, prefetch: Boolean, videoCount: Int): ArrayList<*>? =
        coroutineScope { PageLoadCoroutine(this@BrowsePageRepository, sectionIndex, prefetch, videoCount).invoke(this) }

    // Returns the browse data from memory or the cache; when neither is usable,
    // all page jobs are canceled and the data is loaded from the source.
    override suspend fun loadBrowse(): Browse {
        loadMutex.withLock {
            var browse = cachedBrowse
            if (browse != null) {
                if (browse.expirationTime < System.currentTimeMillis()) {
                    cachedBrowse = null
                    browse = null
                }
            } else {
                // The cached copy is read only when nothing is held in memory; expired memory data
                // goes straight to the source.
                browse = withContext(Dispatchers.IO) { ReadBrowseCache(browseCache, null).invokeSuspend(Unit) as Browse? }
                cachedBrowse = browse
            }
            if (browse != null) {
                return browse
            }
            // Running page jobs belong to the old browse data; canceling them makes their awaits
            // throw, and their results would be rejected anyway.
            for (i in 0 until pageJobs.size()) {
                val key = pageJobs.keyAt(i)
                pageJobs[key].cancel()
            }
            // The source is loaded while the lock is held, so page loads wait until the new data
            // is set.
            val result = browseSource.loadSections() as Browse
            withContext(Dispatchers.IO) { WriteBrowseCache(browseCache, result, null).invokeSuspend(Unit) }
            cachedBrowse = result
            return result
        }
    }
}
