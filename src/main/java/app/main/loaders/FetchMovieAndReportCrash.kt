/*
 * Clears the view model's movie repository and records any Exception with Crashlytics instead of
 * rethrowing it.
 */
package app.main.loaders

import app.cache.async.MovieRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.viewmodel.main.MainActivityViewModel

suspend fun FetchMovieAndReportCrash(viewModel: MainActivityViewModel) {
            try {
                val repo: MovieRepository = viewModel.movieRepository
                repo.clear()
            } catch (error: Exception) {
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        }
