/*
 * Serves movie details from a local cache, fetching from the content source on a miss and writing
 * the result back. One mutex runs loads, evictions, ad-height updates and clears one at a time, so
 * they never interleave on the cache. A caller that finds the lock held gets its loading callback
 * at once, then waits its turn. Related sections and clips are fetched without the lock.
 */
package app.cache.async

import api.repository.ContentSource
import app.cache3.MovieDataCache
import com.welvibex.android.model.movie.ClipsDataState
import com.welvibex.android.model.movie.Movie
import com.welvibex.android.model.movie.MovieCachedData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MovieRepository2(

    private val movieSource: ContentSource,

    @JvmField val movieDataCache: MovieDataCache

) : MovieRepository {

    private val mutex = Mutex()

    override suspend fun getMovieData(

        movieId: Long,
        evict: Boolean,
        adHeight: Int?,
        onLoading: (() -> Unit)?,

        ): MovieCachedData {

        // The first caller takes the lock without suspending; its onLoading fires only if the
        // cache misses.
        if (mutex.tryLock()) {

            return try {

                loadMovieData(movieId, evict, adHeight, onLoading)

            } finally {
                mutex.unlock()
            }
        }

        // Another load is running: report loading, then wait for it to finish
        onLoading?.invoke()

        return mutex.withLock {

            // onLoading is passed as null because it already fired above, so a waiting caller
            // never gets it twice.
            loadMovieData(movieId, evict, adHeight, null)
        }
    }

    private suspend fun loadMovieData(

        movieId: Long,
        evict: Boolean,
        adHeight: Int?,
        onLoading: (() -> Unit)?,

        ): MovieCachedData {

        // With evict set, the entry is removed and the fetch is forced; otherwise a cache hit
        // returns below without calling the source.
        val existingMovieCachedData = when {

            evict -> {

                withContext(Dispatchers.IO) {

                    movieDataCache.remove(movieId)
                }

                null
            }

            else -> {

                withContext(Dispatchers.IO) {

                    movieDataCache.get(movieId)
                }
            }
        }

        if (existingMovieCachedData != null) {

            return existingMovieCachedData
        }

        onLoading?.invoke()

        val movie: Movie = movieSource
            .fetchMovie(movieId = movieId)

        // Cached without related movies; loadRelatedMovies fills them in and writes the entry
        // again.
        val movieCachedDataFromSource = MovieCachedData(

            movie,
            null,
            adHeight

        )

        withContext(Dispatchers.IO) {

            movieDataCache.put(movieCachedDataFromSource)
        }

        withContext(Dispatchers.Main) {

            // This runs on the main dispatcher, only after the new entry is in the cache.
            SyncMovieStateAction(movieId, movie, null).invokeSuspend(Unit)
        }

        return movieCachedDataFromSource
    }

    override suspend fun loadRelatedMovies(movieCachedData: MovieCachedData, movieLink: String) {

        val sections = movieSource
            .fetchSections(

                movieCachedData.movie.id,
                movieLink
            )

        // Changes the caller's object in place, then stores it again, outside the mutex.
        movieCachedData.relatedMovies = sections

        withContext(Dispatchers.IO) {

            movieDataCache.put(movieCachedData)
        }
    }

    override suspend fun evictMovie(movieId: Long) {

        mutex.withLock {

            withContext(Dispatchers.IO) {

                movieDataCache.remove(movieId)
            }
        }
    }

    override suspend fun invalidateMovie(movieId: Long, adHeight: Int) {

        mutex.withLock {

            withContext(Dispatchers.IO) {

                movieDataCache.setAdHeight(movieId, adHeight)
            }
        }
    }

    override suspend fun getClips(movieId: Long): ClipsDataState {
        return try {
            // A failed fetch is returned inside the state as its error, not thrown.
            ClipsDataState(movieSource.fetchClip(movieId), null)
        } catch (t: Throwable) {
            ClipsDataState(null, t)
        }
    }

    override suspend fun clear() {

        mutex.withLock {

            withContext(Dispatchers.IO) {

                movieDataCache.clear()
            }
        }
    }
}
