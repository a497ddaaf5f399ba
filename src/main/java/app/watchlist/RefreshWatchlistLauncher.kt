/*
 * Runs RefreshWatchlistSearchJob inside a coroutineScope, suspending until it returns.
 */
package app.watchlist

import com.welvibex.android.viewmodel.watchlist.RecommendationsViewModel
import kotlinx.coroutines.coroutineScope

suspend fun RecommendationsViewModel.RefreshWatchlistLauncher() {
    coroutineScope {
        RefreshWatchlistSearchJob()
    }
}
