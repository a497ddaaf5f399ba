/*
 * Loads the first limit show browses of a source from offset 0 through the owner's source cast to
 * BrowseListLoader, so a source of another type throws ClassCastException.
 */
package app.browse.history

import app.browse2.BrowseListLoader
import com.welvibex.android.model.browse.ShowBrowse

internal class ShowsFetch(
    private val owner: SourceBrowseManager,
    private val sourceId: Long,
    private val limit: Int
) {

    suspend fun fetch(): ArrayList<ShowBrowse> =
        (owner.source as BrowseListLoader).loadShowBrowses(sourceId, offset = 0, limit)

}
