package app.continuation

import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import com.welvibex.android.model.filtering.FilterSet

/**
 * The filter history on the server: getFilterHistory pages, addFilterHistory adds. Each call
 * records its start time and hands the response to q_2.k, which reports it and throws on an error
 * envelope.
 */
class WatchlistListener : ContinuationSource {

    /**
     * An empty list when the server has no (more) history.
     */
    override suspend fun fetchFilterSets(from: Int, count: Int, params: Map<String, String>): List<FilterSet> {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.getFilterHistory(from, count, params)
        q_2.k(startTime, response, true, null)
        return response.body()?.filterHistory?.filters ?: ArrayList()
    }

    /**
     * Each value goes out as its string form.
     */
    override suspend fun save(filters: Map<String, Any>) {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.addFilterHistory(filters.mapValues { it.value.toString() })
        q_2.k(startTime, response, true, null)
    }
}
