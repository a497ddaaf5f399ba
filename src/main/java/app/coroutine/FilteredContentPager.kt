/*
 * Holds the state shared by FilteredContentLoad and PageFetchJob: a mutex guarding the in-flight
 * main and page Deferreds and the last loaded FilteredContent. loadFilteredContent and loadPage
 * each run a one-shot job inside coroutineScope, so the async fetch is a child and the call
 * returns only once it finishes. fetchFiltered picks the ContentRemoteSource call from the filter
 * type and group purpose. fillPageTokens writes the offset and size into templated urls.
 */
package app.coroutine

import android.text.TextUtils
import app.continuation.ContentRemoteSource
import app.filter2.FilterKeyType
import app.filter2.FilterManagerHolder
import app.filter2.GroupKey
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.filtering.FilteredContent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

class FilteredContentPager(private val filteredContentSource: ContentRemoteSource) : PageSource {
    /**
     * The job classes read and write mainJob, pageJob and currentContent while holding this mutex.
     */
    internal val scope = Mutex()
    /**
     * Non-null while a first-page load runs; PageFetchJob refuses to start a page while it is set.
     */
    internal var mainJob: Deferred<List<Video>>? = null
    internal var pageJob: Deferred<List<Video>>? = null

    internal var currentContent: FilteredContent? = null

    suspend fun loadFilteredContent(
        groupKey: String,
        requestUrl: String?,
        forceReload: Boolean,
        groupPurpose: GroupKey?,
        pageSize: Int
    ) = coroutineScope {
        FilteredContentLoad(groupKey, requestUrl, this@FilteredContentPager, forceReload, groupPurpose, pageSize).invoke(
            this
        )
    }

    override suspend fun loadPage(content: FilteredContent, pageSize: Int) =
        coroutineScope { PageFetchJob(content, this@FilteredContentPager, pageSize).invoke(this) }

    /**
     * For tv and movie, the similars purpose needs a url, any other url means a search, and no url
     * means a browse using offset, pageSize and the group's filter params cast to HashMap. The
     * remaining types apply !! to requestUrl, so a null url fails there. nativeUrl is the
     * untemplated url and only steers the episode case.
     */
    internal suspend fun fetchFiltered(
        requestUrl: String?,
        offset: Int,
        pageSize: Int,
        filterGroupName: String,
        filterType: FilterKeyType,
        filterGroupPurpose: GroupKey?,
        nativeUrl: String?
    ) = when (filterType) {
        FilterKeyType.tv -> if (filterGroupPurpose == GroupKey.similars) {
            filteredContentSource.fetchSimilarShows(requestUrl!!)
        } else if (requestUrl != null) {
            filteredContentSource.fetchShowSearch(requestUrl)
        } else {
            filteredContentSource.fetchShowBrowses(
                offset, pageSize,
                FilterManagerHolder.instance.getParams(filterGroupName, false) as HashMap<String, String>
            )
        }

        FilterKeyType.movie -> if (filterGroupPurpose == GroupKey.similars) {
            filteredContentSource.fetchSimilarMovies(requestUrl!!)
        } else if (requestUrl != null) {
            filteredContentSource.fetchMovieSearch(requestUrl)
        } else {
            filteredContentSource.fetchMovieBrowses(
                offset, pageSize,
                FilterManagerHolder.instance.getParams(filterGroupName, false) as HashMap<String, String>
            )
        }

        FilterKeyType.episode -> {
            // The activity fetch is chosen when the untemplated url contains "user/activity"; any
            // other episode url goes to fetchEpisodes.
            if (!nativeUrl.isNullOrEmpty()
                && !TextUtils.isEmpty("user/activity")
                && nativeUrl.contains("user/activity")
            ) {
                filteredContentSource.fetchActivities(requestUrl!!)
            } else {
                filteredContentSource.fetchEpisodes(requestUrl!!)
            }
        }

        FilterKeyType.trending -> filteredContentSource.fetchTrending(requestUrl!!)
        FilterKeyType.clip -> filteredContentSource.fetchClips(requestUrl!!)
        FilterKeyType.live_streams -> filteredContentSource.fetchLiveStreams(requestUrl!!)
        else -> throw IllegalArgumentException("Unknown filter group")
    }

    // Replaces the {START} and {LIMIT} placeholders of the url
    internal fun fillPageTokens(url: String, offset: Int, pageSize: Int) =
        Regex("\\{START\\}").replace(url, "$offset").let {
            Regex("\\{LIMIT\\}").replace(it, "$pageSize")
        }
}
