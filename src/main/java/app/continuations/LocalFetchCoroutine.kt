package app.continuations

class LocalFetchCoroutine(
    private val manager: RecommendationsManager,
    private val page: Int,
) {
    suspend fun run(): Any? {
        // The first argument is always 0; only the page varies.
        return manager.watchlistSource.fetchLocal(0, this.page)
    }
}
