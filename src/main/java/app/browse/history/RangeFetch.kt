/*
 * Loads limit movie browses of a source starting at the given offset through the owner's source
 * cast to BrowseListLoader, so any other source type throws ClassCastException.
 */
package app.browse.history

import app.browse2.BrowseListLoader
import com.welvibex.android.model.browse.MovieBrowse

internal class RangeFetch(
    private val owner: SourceBrowseManager,
    private val sourceId: Long,
    private val offset: Int,
    private val limit: Int
) {

    suspend fun fetch(): ArrayList<MovieBrowse> =
        (owner.source as BrowseListLoader).loadMovieBrowses(sourceId, offset, limit)

}
