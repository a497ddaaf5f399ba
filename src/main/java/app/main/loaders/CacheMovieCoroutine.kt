/*
 * Passes cached movie data and a name to the view model's movie repository, which loads the
 * related movies from them.
 */
package app.main.loaders

import app.cache.async.MovieRepository
import com.welvibex.android.model.movie.MovieCachedData
import com.welvibex.android.viewmodel.main.MainActivityViewModel

suspend fun CacheMovieCoroutine(viewModel: MainActivityViewModel, cachedData: MovieCachedData, name: String) {
            val movieCacheLoader: MovieRepository = viewModel.movieRepository
            movieCacheLoader.loadRelatedMovies(cachedData, name)
        }
