/*
 * A single suspending call returns one page of videos for the given filtered content.
 */
package app.coroutine

import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.filtering.FilteredContent

/**
 * Pages a filtered list (FilteredContentPager).
 */
interface PageSource {
    /**
     * The result type is nullable, so callers must handle a null page.
     */
    suspend fun loadPage(content: FilteredContent, pageSize: Int): List<Video>?
}
