/*
 * Clears the manager's recommendations, then cancels any pending search. Both repositories are
 * cast, so any other type throws ClassCastException.
 */
package app.watchlist

import app.continuations.RecommendationsManager
import app.search.SearchJobHolder
import com.welvibex.android.viewmodel.watchlist.RecommendationsViewModel

suspend fun RecommendationsViewModel.RefreshWatchlistSearchJob() {
    val recsRepo = watchlistRepository as RecommendationsManager
    recsRepo.clearRecommendations()
    val searchRepo = searchRepository as SearchJobHolder
    searchRepo.cancelPendingSearch()
}
