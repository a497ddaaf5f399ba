/*
 * Holds one source's browse data and the jobs loading its movies and shows, guarded by the scope
 * mutex. refresh, loadMoreMovies and loadShows pass this manager to BrowseRefresh, loadMoviePage
 * and loadShowPage. clearMovies and clearShows hold the lock while they empty a list and cancel
 * both its current and pending jobs. They touch only state whose sourceId matches the argument.
 */
package app.browse.history

import app.browse2.BrowseListSource
import app.cache2.SourceBrowseCache
import com.welvibex.android.model.browse.SourceBrowse
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SourceBrowseManager(
  val source: BrowseListSource,
  val cache: SourceBrowseCache
) {
  /**
   * This mutex guards sourceBrowse and the four job fields in the clear methods.
   */
  val scope = Mutex()

  /**
   * Its sourceId decides whether a clear call applies.
   */
  var sourceBrowse: SourceBrowse? = null

  /**
   * Each job key carries the sourceId it serves along with its job.
   */
  var moviesJob: SourceItemsJobKey? = null
  var showsJob: SourceItemsJobKey? = null

  /**
   * Second job slots per list, which the clear methods also cancel and set to null.
   */
  var pendingMoviesJob: SourceItemsJobKey? = null
  var pendingShowsJob: SourceItemsJobKey? = null

  /**
   * The source's first movies and shows (kept, cached or fetched; see BrowseRefresh).
   */
  suspend fun refresh(sourceId: Long): SourceBrowse =
    coroutineScope { BrowseRefresh(this@SourceBrowseManager, sourceId).refresh(this) }

  /**
   * The next page of movies, or the first again when reset; null when dropped (loadMoviePage).
   */
  suspend fun loadMoreMovies(sourceId: Long, reset: Boolean): ArrayList<*>? =
    coroutineScope { loadMoviePage(this@SourceBrowseManager, sourceId, reset) }

  /**
   * The next page of shows, or the first again when reset; null when dropped (loadShowPage).
   */
  suspend fun loadShows(sourceId: Long, reset: Boolean): ArrayList<*>? =
    coroutineScope { loadShowPage(this@SourceBrowseManager, sourceId, reset) }

  /**
   * A non-matching sourceId leaves the list and both jobs untouched.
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

  /**
   * Mirrors clearMovies, but for the shows list and the two shows job fields.
   */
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
