/*
 * Suspends on one watchlist page fetch from the manager's source, passing zero and the stored
 * page.
 */
package app.continuations

import com.welvibex.android.model.user.Recommendations

class LocalFetchCoroutine(
    private val manager: RecommendationsManager,
    private val page: Int,
) {
    suspend fun run(): Recommendations {
        return manager.watchlistSource.fetchWatchlistPage(0, this.page)
    }
}
