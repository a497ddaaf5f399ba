/*
 * Takes the holder's watchlist repository and asks it to clear its caches.
 */
package app.ads2

suspend fun WatchlistSyncCoroutine(watchlistHolder: ClickAction) {
            val repo: WatchlistRepository = watchlistHolder.watchlistRepository
            repo.clearCaches()
        }
