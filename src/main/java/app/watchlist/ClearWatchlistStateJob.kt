/*
 * Clears the recommendations manager's caches, then sets the watchlist state to null.
 */
package app.watchlist

import app.continuations.RecommendationsManager
import com.welvibex.android.viewmodel.watchlist.WatchlistViewModel

suspend fun WatchlistViewModel.ClearWatchlistStateJob()  {
    val recsRepo = watchlistRepository as RecommendationsManager
    recsRepo.clearCaches()
    watchlistState.value = null;
}
