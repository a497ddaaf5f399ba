/*
 * Builds the movie and show browse for one source and keeps it in the owner's shared state. Under
 * the owner's mutex, it reuses the in-memory browse when its source id matches. With no browse in
 * memory it reads the disk cache. Otherwise it cancels the owner's running jobs and starts two
 * parallel fetches, recording them as the owner's current jobs. The fetches are awaited outside
 * the lock. A result is cached and published only if its jobs are still the current ones when it
 * arrives, so a newer refresh replaces rather than races an older one.
 */
package app.browse.history

import app.ads2.AnalyticsTracker
import app.cache2.ReadSourceBrowseCache
import app.cache2.WriteSourceBrowseCache
import com.welvibex.android.Application
import com.welvibex.android.model.browse.MovieBrowse
import com.welvibex.android.model.browse.ShowBrowse
import com.welvibex.android.model.browse.SourceBrowse
import com.welvibex.androidapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class BrowseRefresh(
    private val owner: SourceBrowseManager,
    private val sourceId: Long
) {

    suspend fun refresh(scope: CoroutineScope): SourceBrowse {
        lateinit var localMoviesJob: Deferred<ArrayList<MovieBrowse>>
        lateinit var localShowsJob: Deferred<ArrayList<ShowBrowse>>
        owner.scope.withLock {
            val current = owner.sourceBrowse
            if (current != null) {
                // A browse for a different source is dropped here, and this path skips the disk
                // cache read and goes straight to fetching.
                if (current.sourceId != sourceId) {
                    owner.sourceBrowse = null
                }
            } else {
                owner.sourceBrowse =
                    withContext(Dispatchers.IO) { ReadSourceBrowseCache(owner.cache, sourceId, null).invokeSuspend(Unit) as SourceBrowse? }
            }

            val existing = owner.sourceBrowse

            if (existing != null) {
                // This returns from refresh itself out of the inline withLock block, and the mutex
                // is released.
                return existing
            }

            // Older fetches are cancelled before new ones are recorded, so only the latest pair
            // can pass the identity checks below.
            owner.moviesJob?.job?.cancel()
            owner.showsJob?.job?.cancel()

            owner.pendingMoviesJob?.job?.cancel()
            owner.pendingMoviesJob = null
            owner.pendingShowsJob?.job?.cancel()
            owner.pendingShowsJob = null

            // This is a page sized to the grid, for example 3 columns times 7 gives 21 items per
            // list.
            val limit = Application.instance.resources.getInteger(R.integer.browse_column_number) * 7

            localMoviesJob = scope.async { MoviesFetch(owner, sourceId, limit).fetch() }
            localShowsJob = scope.async { ShowsFetch(owner, sourceId, limit).fetch() }
            owner.moviesJob = SourceItemsJobKey(sourceId, localMoviesJob)
            owner.showsJob = SourceItemsJobKey(sourceId, localShowsJob)
        }

        lateinit var movies: ArrayList<MovieBrowse>
        lateinit var shows: ArrayList<ShowBrowse>
        try {
            // Awaiting the movies first means a movies failure is rethrown even if shows also
            // failed.
            movies = localMoviesJob.await()
            shows = localShowsJob.await()
        } catch (e: Throwable) {
            // Forget the failed jobs unless a newer load has already replaced them.
            owner.scope.withLock {
                if (localMoviesJob == owner.moviesJob?.job) {
                    owner.moviesJob = null
                }
                if (localShowsJob == owner.showsJob?.job) {
                    owner.showsJob = null
                }
            }
            throw e
        }

        val browse = SourceBrowse(sourceId, System.currentTimeMillis(), movies, shows)

        owner.scope.withLock {
            // Both jobs must still be current, so a refresh that started meanwhile keeps its own
            // jobs and its result wins.
            if (localMoviesJob == owner.moviesJob?.job && localShowsJob == owner.showsJob?.job) {
                owner.moviesJob = null
                owner.showsJob = null

                // The disk write finishes before the in-memory browse is set, both while holding
                // the mutex.
                withContext(Dispatchers.IO) { WriteSourceBrowseCache(owner.cache, browse, null).invokeSuspend(Unit) }
                owner.sourceBrowse = browse
            } else {
                AnalyticsTracker.logMessage("Unreachable code is reached")
            }
        }

        return browse
    }

}
