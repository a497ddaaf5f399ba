package app.continuation

import com.welvibex.android.model.filtering.FilterSet

/**
 * The server side of the filter history (FilterHistoryRepository); WatchlistListener is the one
 * the component graph builds.
 */
interface ContinuationSource {
    /**
     * count saved filter sets from index from; params carries the "type" (movie or show).
     */
    suspend fun fetchFilterSets(from: Int, count: Int, params: Map<String, String>): List<FilterSet>

    /**
     * Adds one filter set to the user's history.
     */
    suspend fun save(filters: Map<String, Any>)
}
