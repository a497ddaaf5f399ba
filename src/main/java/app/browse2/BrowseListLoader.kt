/*
 * Fetches paged movie or show lists for a source group, using the filter parameters stored for
 * that group. Each method builds a section key, reads that key's params from FilterManagerHolder,
 * calls the API with offset and limit, and takes the list out of the response body.
 */
package app.browse2

import app.filter2.FilterManagerHolder
import com.welvibex.android.Application
import com.welvibex.android.api.browse.MovieBrowsesResponse
import com.welvibex.android.api.browse.ShowBrowsesResponse
import com.welvibex.android.model.browse.MovieBrowse
import com.welvibex.android.model.browse.ShowBrowse

class BrowseListLoader : BrowseListSource {

    override suspend fun loadMovieBrowses(groupId: Long, offset: Int, limit: Int): ArrayList<MovieBrowse> {
        // The key joins the prefix and the id, so groupId 7 gives
        // "__Movie_Browse___Source_Group__7". The show method uses its own prefix, so movies and
        // shows keep separate filters.
        val sectionName = "__Movie_Browse___Source_Group__" + groupId
        val params = FilterManagerHolder.instance.getParams(sectionName, false) as HashMap<String, String>
        val result = Application.instance.api.getAllMovies(offset, limit, params)
        kotlin.jvm.internal.k_2.f(result, true, null, null)
        // If moviesBrowse or its movie list is null, the method returns an empty ArrayList instead
        // of null.
        return (result.body() as MovieBrowsesResponse).moviesBrowse?.movie ?: ArrayList()
    }

    override suspend fun loadShowBrowses(groupId: Long, offset: Int, limit: Int): ArrayList<ShowBrowse> {
        val sectionName = "__TVShow_Browse___Source_Group__" + groupId
        val params = FilterManagerHolder.instance.getParams(sectionName, false) as HashMap<String, String>
        val result = Application.instance.api.getAllShows(offset, limit, params)
        kotlin.jvm.internal.k_2.f(result, true, null, null)
        return (result.body() as ShowBrowsesResponse).showsBrowse?.show ?: ArrayList()
    }
}
