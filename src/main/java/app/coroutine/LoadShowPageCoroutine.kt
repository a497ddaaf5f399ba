/*
 * Fetches the next page of shows, using the number of filter sets already held in the history as
 * the offset, so the source continues after them.
 */
package app.coroutine

import com.welvibex.android.model.filtering.FilterHistoryData
import com.welvibex.android.model.filtering.FilterSet

suspend fun loadShowPage(
    filterHistoryData: FilterHistoryData,
    filterHistoryRepository: FilterHistoryRepository,
    pageNo: Int
): List<FilterSet> {
    val offset = filterHistoryData.filterHistory.size
    val filters = HashMap<String, String>()
    filters["type"] = "show"
    return filterHistoryRepository.filterHistorySource.fetchFilterSets(offset, pageNo, filters)
}
