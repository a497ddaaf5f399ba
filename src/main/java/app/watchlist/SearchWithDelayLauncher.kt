/*
 * Runs SearchWithDelayJob inside a coroutineScope, suspending the caller until it returns.
 */
package app.watchlist

import com.welvibex.android.viewmodel.watchlist.RecommendationsViewModel
import kotlinx.coroutines.coroutineScope

suspend fun RecommendationsViewModel.SearchWithDelayLauncher(query: String, delay: Long, page: Int) {
    coroutineScope {
        SearchWithDelayJob(query, delay, page)
    }
}
