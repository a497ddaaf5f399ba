/*
 * Loads the first limit movie browses of a source from offset 0 through the owner's source cast to
 * BrowseListLoader, so a source of another type throws ClassCastException.
 */
package app.browse.history

import app.browse2.BrowseListLoader
import com.welvibex.android.model.browse.MovieBrowse

internal class MoviesFetch(
    private val owner: SourceBrowseManager,
    private val sourceId: Long,
    private val limit: Int
) {

    suspend fun fetch(): ArrayList<MovieBrowse> =
        (owner.source as BrowseListLoader).loadMovieBrowses(sourceId, offset = 0, limit)

}
