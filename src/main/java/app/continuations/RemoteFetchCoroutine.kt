/*
 * Returns the untyped result of the manager's source's full watchlist fetch.
 */
package app.continuations

class RemoteFetchCoroutine(
    private val manager: RecommendationsManager,
) {
    suspend fun run(): Any? {
        return manager.watchlistSource.fetchWatchlist()
    }
}
