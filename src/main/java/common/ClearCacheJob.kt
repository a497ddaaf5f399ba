package common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Deletes a cache directory with its files off the main thread; the browse caches (the movie and
 * show sections and the user's history) are dropped this way when the app reloads for another
 * user.
 */
object ClearCacheJob {
    suspend fun clear(directory: File): Boolean = withContext(Dispatchers.IO) {
        directory.deleteRecursively()
    }
}
