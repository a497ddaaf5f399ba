/*
 * Loads one page of a section under the owner's loadMutex and keeps at most one job per section in
 * owner.pageJobs. The lock is taken up to three times. The first checks the cached browse data and
 * registers an async job. The second drops that job if it fails. The third accepts the result only
 * if nothing was replaced meanwhile. An accepted non-empty page also writes the browse data to the
 * cache on the IO dispatcher.
 */
package app.browse.history

import app.ads2.AnalyticsTracker
import app.cache2.WriteBrowseCache
import com.welvibex.android.model.browse.Browse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class PageLoadCoroutine(
    private val owner: BrowsePageRepository,
    private val sectionIndex: Int,
    private val prefetch: Boolean,
    private val videoCount: Int
) {
    suspend operator fun invoke(scope: CoroutineScope): ArrayList<*>? {
        lateinit var browseData: Browse
        lateinit var localPageJob: Deferred<ArrayList<*>>
        owner.loadMutex.withLock {
            browseData = owner.cachedBrowse
                ?: throw IllegalStateException("Attempt to load page when browse data is not available")
            if (sectionIndex >= browseData.section.size) {
                AnalyticsTracker.logMessage("Attempt to load section $sectionIndex of ${browseData.section.size}")
                return null
            }
            val section = browseData.section[sectionIndex]
            // A non-prefetch request goes ahead only if the caller's videoCount matches the
            // section's current video count; a caller that saw 20 videos while the section now
            // holds 40 gets null.
            if (!prefetch && section.section_response.video.size != videoCount) {
                return null
            }
            // A prefetch cancels and replaces any existing job for this section, while a normal
            // request returns null and leaves that job running.
            owner.pageJobs.get(sectionIndex)?.let {
                if (prefetch) {
                    it.cancel()
                } else {
                    return null
                }
            }
            localPageJob = scope.async {
                BrowseHistoryRefresh(owner, Ref.ObjectRef<Browse>().also { it.element = browseData }, sectionIndex, prefetch).refresh() as ArrayList<*>
            }
            owner.pageJobs.put(sectionIndex, localPageJob)
        }
        lateinit var result: ArrayList<*>
        try {
            // The job is awaited outside the lock, so other loads and loadBrowse can proceed
            // meanwhile.
            result = localPageJob.await()
        } catch (e: Throwable) {
            owner.loadMutex.withLock {
                // The entry is removed only if it is still this job, so a replacement registered
                // by a prefetch survives this failure.
                if (localPageJob == owner.pageJobs.get(sectionIndex)) {
                    owner.pageJobs.remove(sectionIndex)
                }
            }
            throw e
        }
        owner.loadMutex.withLock {
            // The page is only kept if neither the browse data nor the job was replaced meanwhile
            if (browseData == owner.cachedBrowse && localPageJob == owner.pageJobs.get(sectionIndex)) {
                owner.pageJobs.remove(sectionIndex)
                // An empty page is still returned but skips the cache write.
                if (!result.isEmpty()) {
                    withContext(Dispatchers.IO) { WriteBrowseCache(owner.browseCache, browseData, null).invokeSuspend(Unit) }
                }
                return result
            }
            AnalyticsTracker.logMessage("Execution of canceled job")
            return null
        }
    }
}
