package app.browse2

import com.welvibex.android.model.browse.MovieBrowse
import com.welvibex.android.model.browse.ShowBrowse

/**
 * Where one streaming app's movies and shows are paged from (BrowseListLoader, over the API).
 */
interface BrowseListSource {
    suspend fun loadMovieBrowses(groupId: Long, offset: Int, limit: Int): ArrayList<MovieBrowse>

    suspend fun loadShowBrowses(groupId: Long, offset: Int, limit: Int): ArrayList<ShowBrowse>
}
