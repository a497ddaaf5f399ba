package app.cache.async

import com.welvibex.android.model.movie.ClipsDataState
import com.welvibex.android.model.movie.MovieCachedData

/**
 * The movie data the movie screens load: a movie with its related movies, kept in a cache
 * (MovieRepository2 is the implementation the component graph builds).
 */
interface MovieRepository {
    suspend fun getMovieData(movieId: Long, evict: Boolean, adHeight: Int?, onLoading: (() -> Unit)?): MovieCachedData

    suspend fun loadRelatedMovies(movieCachedData: MovieCachedData, movieLink: String)

    suspend fun evictMovie(movieId: Long)

    suspend fun invalidateMovie(movieId: Long, adHeight: Int)

    suspend fun clear()

    /** The movie's clips, or the error that kept them from loading. */
    suspend fun getClips(movieId: Long): ClipsDataState
}
