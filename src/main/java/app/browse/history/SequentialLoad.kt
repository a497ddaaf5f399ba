package app.browse.history

/**
 * Runs the two loaders one after the other, never concurrently.
 */
class SequentialLoad(private val first: BrowseProvider, private val second: BrowseProvider) {

    // Failures are ignored; the second load only runs after the first one succeeded.
    suspend fun load() {
        try {
            first.loadBrowse()
            second.loadBrowse()
        } catch (e: Throwable) {
        }
    }

}
