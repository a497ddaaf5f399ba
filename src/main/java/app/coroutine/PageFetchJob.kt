/*
 * Appends the next page to an already loaded FilteredContent. The offset is the number of items
 * already in the content. The fetch runs as pager.pageJob, and null is returned at once if a main
 * load or another page is active. The page is appended and returned only if the job is still
 * current and the content is still currentContent; otherwise it is dropped and null is returned.
 */
package app.coroutine

import android.net.Uri
import android.text.TextUtils
import app.ads2.AnalyticsTracker
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.filtering.FilteredContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock

class PageFetchJob(
    private val content: FilteredContent,
    private val pager: FilteredContentPager,
    private val pageSize: Int
) {

    suspend fun invoke(scope: CoroutineScope): List<Video>? {
        val requestUrl = content.requestUrl
        // An untemplated non-null url cannot be paged, so an empty list is returned. A null url
        // passes, so tv and movie browse pages go through fetchFiltered using offset and pageSize.
        val templatedUrl =
            requestUrl == null || with(Uri.parse(requestUrl)) {
                !TextUtils.isEmpty(
                    requestUrl
                ) && pathSegments.containsAll(listOf("{START}", "{LIMIT}"))
            }
        if (!templatedUrl) {
            return mutableListOf()
        }

        // The lock is held only while starting the job; withLock releases it even on the early
        // null returns.
        val job: Deferred<List<Video>> = pager.scope.withLock {
            if (pager.mainJob != null) {
                AnalyticsTracker.logMessage("Trying to load page while main request is still active")
                return null
            }
            if (pager.pageJob != null) return null
            // Recording the content here ties the append check below to it; a FilteredContentLoad
            // that runs in between replaces it, and this page is then discarded.
            pager.currentContent = content
            // For example, with 20 items loaded and pageSize 20, {START} becomes 20 and {LIMIT}
            // becomes 20.
            content.content.size.let { offset ->
                requestUrl?.let {
                    pager.fillPageTokens(
                        it,
                        offset,
                        pageSize
                    )
                }.run {
                    scope.async {
                        pager.fetchFiltered(
                            this@run,
                            offset,
                            pageSize,
                            content.filterGroupName,
                            content.filterGroupType,
                            content.filterGroupPurpose,
                            requestUrl
                        )
                    }.apply {
                        pager.pageJob = this
                    }
                }
            }
        }
        return try {
            job.await()
        } catch (e: Throwable) {
            pager.scope.withLock {
                // pageJob is cleared only if it still refers to this job.
                if (job == pager.pageJob) pager.pageJob = null
            }
            throw e
        }.let { page ->
            pager.scope.withLock {
                if (job == pager.pageJob && pager.currentContent == content) {
                    pager.pageJob = null
                    // The cast relies on the content list being mutable; FilteredContentLoad
                    // builds it with toMutableList.
                    page.forEach {
                        (content.content as MutableList<Video>).add(it)
                    }
                    return page
                } else {
                    AnalyticsTracker.logMessage("Executing of canceled job")
                    null
                }
            }
        }
    }
}
