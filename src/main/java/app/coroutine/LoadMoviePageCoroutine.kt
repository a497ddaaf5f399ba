/*
 * Fetches the next page of movies, using the number of filter sets already held as the offset;
 * with 40 loaded, fetchFilterSets gets offset 40.
 */
package app.coroutine

import com.welvibex.android.model.filtering.FilterHistoryData
import com.welvibex.android.model.filtering.FilterSet

suspend fun loadMoviePage(
    filterHistoryData: FilterHistoryData,
    filterHistoryRepository: FilterHistoryRepository,
    pageNo: Int
): List<FilterSet> {
    val offset = filterHistoryData.filterHistory.size
    val filters = HashMap<String, String>()
    filters["type"] = "movie"
    return filterHistoryRepository.filterHistorySource.fetchFilterSets(offset, pageNo, filters)
}
