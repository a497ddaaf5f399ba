/*
 * Requests the first page of movies from the repository's filter-set source, at offset zero with a
 * type filter of movie.
 */
package app.coroutine

import com.welvibex.android.model.filtering.FilterSet

suspend fun fetchMovie(
    filterHistoryRepository: FilterHistoryRepository,
    page: Int
): List<FilterSet> {
    val filters = HashMap<String, String>()
    filters["type"] = "movie"
    return filterHistoryRepository.filterHistorySource.fetchFilterSets(0, page, filters) as List<FilterSet>
}
