/*
 * Runs LoadRecommendationsJob inside a coroutineScope, suspending the caller until it returns.
 */
package app.watchlist

import com.welvibex.android.viewmodel.watchlist.RecommendationsViewModel
import kotlinx.coroutines.coroutineScope

suspend fun RecommendationsViewModel.LoadRecommendationsLauncher(refresh: Boolean, page: Int) {
    coroutineScope {
        LoadRecommendationsJob(refresh, page)
    }
}
