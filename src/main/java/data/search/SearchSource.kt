package data.search

import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import com.welvibex.android.model.search.SearchResult

/**
 * The server search behind SearchJobHolder.
 */
class SearchSource {

    /**
     * Up to count results for query from index from, of the given types (e.g. "movie,show");
     * an empty list when the server has none.
     */
    suspend fun search(query: String, from: Int, count: Int, filterType: String): List<SearchResult> {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.searchComplete(query, from, count, filterType)
        q_2.k(startTime, response, true, null)
        return response.body()?.searchResults ?: ArrayList()
    }
}
