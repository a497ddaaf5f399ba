/*
 * Loads one page of movies for the current source into the shared browse state, using the
 * state.scope lock to guard that state. Under the lock it checks the state and registers an async
 * fetch as pendingMoviesJob. It then awaits the fetch without the lock and locks again to merge
 * the result. The result is merged and cached only if nothing changed in between.
 */
package app.browse.history

import app.ads2.AnalyticsTracker
import com.welvibex.android.Application
import com.welvibex.androidapp.R
import app.cache2.WriteSourceBrowseCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.browse2.BrowseListLoader

suspend fun CoroutineScope.loadMoviePage(
    state: SourceBrowseManager,
    sourceId: Long,
    replace: Boolean
): ArrayList<*>? {
    val (sourceBrowse, job) = state.scope.withLock {
        val sourceBrowse = state.sourceBrowse
                ?: throw IllegalStateException("Page load request without prior initial data load")
        if (sourceId != sourceBrowse.sourceId) {
            throw IllegalStateException("Page load request for different source id")
        }
        // Paging needs any initial load that owns moviesJob or showsJob to be cancelled first, so
        // a running one makes this throw.
        if (state.moviesJob != null || state.showsJob != null) {
            throw IllegalStateException("Job was not cancelled")
        }
        val pending = state.pendingMoviesJob
        // If a fetch is already pending, a non-replacing request returns null and starts nothing.
        // A replacing request cancels the pending fetch and takes its slot.
        if (pending != null) {
            if (!replace) {
                return@loadMoviePage null
            }
            pending.job.cancel()
        }
        // One page holds seven rows of the browse grid
        val pageSize =
                Application.instance.getResources().getInteger(R.integer.browse_column_number) * 7
        // A replace restarts at offset 0; otherwise paging continues after the movies already
        // held. For example, with 5 columns and 40 movies held, it asks for 35 items from offset
        // 40.
        val moviesOffset = if (replace) 0 else sourceBrowse.movies.size
        sourceBrowse to async {
            (state.source as BrowseListLoader).loadMovieBrowses(
                    sourceId,
                    moviesOffset,
                    pageSize
            )
        }.also { state.pendingMoviesJob = SourceItemsJobKey(sourceId, it) }
    }
    val movies = try {
        job.await()
    } catch (e: Throwable) {
        state.scope.withLock {
            // The slot is cleared only if it still holds this job, because a replacing call may
            // already have put a newer job there.
            if (job == state.pendingMoviesJob?.job) {
                state.pendingMoviesJob = null
            }
        }
        throw e
    }
    return state.scope.withLock {
        // The fetch ran without the lock, so its result is applied only if the browse object, the
        // empty initial-job slots and the pending slot are all unchanged.
        if ((sourceBrowse == state.sourceBrowse) && (state.moviesJob == null) && (state.showsJob == null) && (job == state.pendingMoviesJob?.job)) {
            state.pendingMoviesJob = null
            if (replace) sourceBrowse.movies.clear()
            if (movies.isNotEmpty()) {
                sourceBrowse.movies.addAll(movies)
                // The cache is written on the IO dispatcher, and only when the page added movies.
                withContext(Dispatchers.IO) { WriteSourceBrowseCache(state.cache, sourceBrowse, null).invokeSuspend(Unit) }
            }
        } else {
            AnalyticsTracker.logMessage("Executing of canceled job")
            return@loadMoviePage null
        }
        return@loadMoviePage movies
    }
}
