/*
 * Loads the first page of a filter group into the shared pager, or returns the cached
 * FilteredContent when group name, purpose and request url match and it has not expired. Under the
 * pager's mutex it cancels any running main and page jobs, starts a new fetch and records it as
 * mainJob. It awaits that fetch only after unlocking. The result is kept only if this job is still
 * mainJob, in which case it becomes currentContent with a one-hour expiry; a superseded job yields
 * null.
 */
package app.coroutine

import android.net.Uri
import android.text.TextUtils
import app.ads2.AnalyticsTracker
import app.filter2.FilterKeyType
import app.filter2.GroupKey
import com.welvibex.android.model.filtering.FilteredContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock

/**
 * The job fetches content metadata obtained as modified time and request url
 * If the content was not fetched or stale, the job loads the first chunk of the content
 **/
class FilteredContentLoad(
    private val filterGroupName: String,
    private val method: String?,
    private val pager: FilteredContentPager,
    private val forceReload: Boolean,
    private val filterGroupPurpose: GroupKey?,
    private val pageSize: Int
) {
    suspend fun invoke(scope: CoroutineScope): FilteredContent? {
        val filterType = FilterKeyType.fromKey(filterGroupName)

        // A null method counts as templated, which is why the check below also tests method !=
        // null; a non-null url is templated only when its path segments include both {START} and
        // {LIMIT}.
        val templatedUrl =
            method == null || with(Uri.parse(method)) {
                !TextUtils.isEmpty(method) && pathSegments.containsAll(
                    listOf(
                        "{START}",
                        "{LIMIT}"
                    )
                )
            }
        // The lock is taken and released by hand because the block returns early or yields a
        // Deferred that is awaited after unlock, so other loads and page fetches are not blocked
        // during the network call.
        pager.scope.lock()
        return try {
            if (forceReload) {
                pager.currentContent = null
            } else {
                // if we loaded same content previously
                if (pager.currentContent?.let {
                        it.filterGroupName == filterGroupName
                                && it.filterGroupPurpose == filterGroupPurpose
                                && it.requestUrl == method
                                && it.expirationTime > System.currentTimeMillis()
                    } == true) {
                    return pager.currentContent
                }
            }

            // Cancelling both jobs means only the newest load can publish content, and clearing
            // pageJob lets PageFetchJob start a page later; mainJob is overwritten below.
            pager.mainJob?.cancel()
            pager.pageJob?.cancel()
            pager.pageJob = null

            // For example, with pageSize 20 the placeholders become 0 and 20.
            val url = if (method != null && templatedUrl) {
                pager.fillPageTokens(
                    method,
                    0, pageSize
                )
            } else {
                method
            }

            scope.async {
                pager.fetchFiltered(
                    url,
                    0,
                    pageSize,
                    filterGroupName,
                    filterType,
                    filterGroupPurpose,
                    method
                )
            }.apply {
                pager.mainJob = this
            }
        } finally {
            pager.scope.unlock()
        }.let { job ->
            try {
                job.await()
            } catch (e: Throwable) {
                // On failure or cancellation, mainJob is cleared only if it is still this job, so
                // a newer load's job is left alone.
                pager.scope.withLock {
                    if (job == pager.mainJob) pager.mainJob = null
                }
                throw e
            }.let { items ->
                pager.scope.withLock {
                    // If a later invoke replaced and cancelled this job, its items are dropped and
                    // null is returned.
                    if (job == pager.mainJob) {
                        pager.mainJob = null
                        // The creation time and an expiry 3600000 ms later are stored; the cache
                        // check above compares that expiry with the current time.
                        System.currentTimeMillis().let {
                            FilteredContent(
                                items.toMutableList(),
                                filterGroupName,
                                filterGroupPurpose,
                                filterType,
                                method,
                                it,
                                // expires after one hour
                                it + 3600000L,
                            ).apply {
                                pager.currentContent = this
                            }
                        }
                    } else {
                        AnalyticsTracker.logMessage("Job was not cancelled")
                        null
                    }
                }
            }
        }
    }
}
