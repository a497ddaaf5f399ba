package app.browse.history

import app.browse2.BrowseListSource
import app.cache2.SourceBrowseCache
import com.welvibex.android.model.browse.SourceBrowse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Jobs are keyed by source id, so a clear for one source leaves another source's data and requests
 * untouched.
 */
class SourceBrowseManager(
  private val sourceBrowseSource: BrowseListSource,
  private val sourceBrowseCache: SourceBrowseCache
) {
  /**
   * Guards sourceBrowse and all four job slots; every read and change of them happens inside
   * withLock.
   */
  private val scope = Mutex()

  private var sourceBrowse: SourceBrowse? = null

  private var moviesJob: SourceItemsJobKey? = null
  private var showsJob: SourceItemsJobKey? = null

  private var pendingMoviesJob: SourceItemsJobKey? = null
  private var pendingShowsJob: SourceItemsJobKey? = null

  /**
   * Cancels both the running and the queued movie request, so no late result refills the cleared
   * list.
   */
  suspend fun clearMovies(sourceId: Long) {
    scope.withLock {
      sourceBrowse.let {
        if (it != null && it.sourceId == sourceId) {
          it.movies.clear()
        }
      }
      moviesJob.let {
        if (it != null && it.sourceId == sourceId) {
          it.job.cancel()
          moviesJob = null
        }
      }
      pendingMoviesJob.let {
        if (it != null && it.sourceId == sourceId) {
          it.job.cancel()
          pendingMoviesJob = null
        }
      }
    }
  }

  suspend fun clearShows(sourceId: Long) {
    scope.withLock {
      sourceBrowse.let {
        if (it != null && it.sourceId == sourceId) {
          it.shows.clear()
        }
      }

      showsJob.let {
        if (it != null && it.sourceId == sourceId) {
          it.job.cancel()
          showsJob = null
        }
      }

      pendingShowsJob.let {
        if (it != null && it.sourceId == sourceId) {
          it.job.cancel()
          pendingShowsJob = null
        }
      }
    }
  }
}
