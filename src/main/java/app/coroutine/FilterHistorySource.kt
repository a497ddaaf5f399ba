package app.coroutine

/**
 * The filter history loads FilterHistoryRepository runs and can drop.
 */
interface FilterHistorySource {
    suspend fun resetFilterHistory()

    suspend fun cancelMainLoads()

    suspend fun resetPageLoads()

    suspend fun cancelPageLoads()
}
