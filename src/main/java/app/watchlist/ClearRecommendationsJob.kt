/*
 * Clears the recommendations manager's caches and empties, in place, the recommendation list held
 * in the current state. It then cancels any pending search.
 */
package app.watchlist

import app.continuations.RecommendationsManager
import app.search.SearchJobHolder
import com.welvibex.android.viewmodel.watchlist.RecommendationsViewModel

suspend fun RecommendationsViewModel.ClearRecommendationsJob() {
    val recsRepo = watchlistRepository as RecommendationsManager
    recsRepo.clearCaches()
    recommendations.value?.recommendations?.recommendation?.clear()
    val searchRepo = searchRepository as SearchJobHolder
    searchRepo.cancelPendingSearch()
}
