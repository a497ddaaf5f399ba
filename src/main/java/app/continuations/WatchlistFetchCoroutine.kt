/*
 * Fetches one page of the watchlist through the repository's watchlist source.
 */
package app.continuations

suspend fun fetchWatchlistPage(
    repository: RecommendationsManager,
    page: Int,
    limit: Int
) = repository.watchlistSource.fetchWatchlistPage(page, limit)
