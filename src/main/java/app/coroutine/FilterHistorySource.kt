package app.coroutine

import app.continuation.ContinuationSource
import com.welvibex.android.model.filtering.FilterSet

/**
 * The filter history loads FilterHistoryRepository runs and can drop.
 */
interface FilterHistorySource {
    val filterHistorySource: ContinuationSource

    /** The first page of the movie filter history; null while another first load runs. */
    suspend fun getFilterHistory(count: Int): List<FilterSet>?

    /** The next page of the movie filter history; null while another page loads. */
    suspend fun getNextFilterHistory(count: Int): List<FilterSet>?

    /** The first page of the show filter history; null while another first load runs. */
    suspend fun getHistory(count: Int): List<FilterSet>?

    /** The next page of the show filter history; null while another page loads. */
    suspend fun getNextHistory(count: Int): List<FilterSet>?

    suspend fun resetFilterHistory()

    suspend fun cancelMainLoads()

    suspend fun resetPageLoads()

    suspend fun cancelPageLoads()
}
