package app.coroutine

import com.welvibex.android.model.filtering.FilterHistoryData

suspend fun loadShowPage(
    filterHistoryData: FilterHistoryData,
    filterHistoryRepository: FilterHistoryRepository,
    pageNo: Int
): Any {
    // Offset equals entries already held, so show pages continue after them.
    val offset = filterHistoryData.filterHistory.size
    val filters = HashMap<String, String>()
    filters["type"] = "show"
    return filterHistoryRepository.filterHistorySource.fetchFilterSets(offset, pageNo, filters)
}
