/*
 * Runs a local search after an optional delay and posts each stage to searchState. An inactive
 * state carrying the query and the previous results is posted first, then marked active, and
 * finally replaced by the results. Any failure posts the query with no results and the error.
 */
package app.watchlist

import app.search.localSearch
import com.welvibex.android.model.search.SearchResult
import app.search.SearchJobHolder
import com.welvibex.android.model.search.SearchResultsState
import com.welvibex.android.viewmodel.watchlist.RecommendationsViewModel
import kotlinx.coroutines.delay

suspend fun RecommendationsViewModel.SearchWithDelayJob(query: String, delay: Long, page: Int) {
    try {
        val currentState = searchState.value
        val currentlySearching = currentState?.searchActive
        val searchState = searchState.value?.let {
            SearchResultsState(false, query, it.searchResults, null)
        } ?: SearchResultsState(false, query, null, null)

        // The early post happens only when there is no active flag to read, for example when there
        // is no earlier state, and only if the delay is positive.
        if (currentlySearching == null && delay > 0) {
            this.searchState.postValue(searchState)
        }
        delay(delay)

        // This changes the object that may already have been posted before the delay.
        searchState.searchActive = true
        this.searchState.postValue(searchState)
        val searchRepo = searchRepository as SearchJobHolder
        val searchJob = localSearch(0, page, searchRepo, query, "movie,show") as List<SearchResult>
        this.searchState.postValue(SearchResultsState(false, query, searchJob, null))
    }
    catch (ce: Throwable) {
        // Cancellation during the delay also lands here, which wipes the results.
        searchState.postValue(SearchResultsState(false, query, null, ce))
    }
}
