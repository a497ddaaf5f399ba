/*
 * Loads everything a movie screen needs and posts it as one state. Settings, all sources, the
 * user's sources and the movie itself are fetched in sequence. Related movies and two
 * source-bitmap lookups then run as async tasks in the given scope and are gathered afterwards. A
 * single callback object, held in a Ref and cast to a nullable function, is handed to every
 * loader. Any uncaught failure posts an error state that carries the throwable instead of data.
 */
package app.main.loaders

import android.graphics.Bitmap

import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.abtest.ABTestSettingsRepository
import app.callbacks.DeviceIdentifiers
import app.cache.async.MovieRepository2
import com.welvibex.android.model.movie.MovieDataState
import com.welvibex.android.model.movie.MovieLoadedData
import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.data.apps.AppsRepository2

class LoadMovieDataCoroutine(
    private val viewModel: MainActivityViewModel,
    private val fetchRelated: Boolean,
    private val movieId: Long,
    private val useCache: Boolean,
    private val filter: Int?,
) {
    suspend fun run(scope: CoroutineScope) {
        // The action receives the very ref that then holds it; the same ref is later passed,
        // uncast, to both source loaders.
        val ree = Ref.ObjectRef<Any?>().apply {
            element = UpdateMovieStateAction(this, viewModel, movieId)
        }

        val state = viewModel.movieDataState
        try {
            // Settings, all sources and the user's sources load one after another, each with the
            // same callback, and the user's sources are derived from the full list.
            val abTestSettings = (viewModel.appSettingsRepository as ABTestSettingsRepository).loadSettings(ree.element as (() -> Unit)?)
            val allSources = with(viewModel.appsRepository) { abTestSettings.loadAllSources(ree.element as (() -> Unit)?) }
            val userSources = viewModel.appsRepository.loadMySources(allSources, ree.element as (() -> Unit)?)
            val aura = if (fetchRelated) {
                try {
                    // Source 12 only counts when its app package is set and passes the check below
                    val galaxus = allSources.source.firstOrNull { it.id == 12L }
                    val playStorePackage = galaxus?.play_store_package ?: ""

                    // On the kindle platform, a source 12 whose package passes the check gives
                    // "12,64", and one with no package or a failing check gives "64". On any other
                    // platform the result is "12" or an empty string.
                    val sourceIds = if (playStorePackage.isNotEmpty() && com.bumptech.glide.d.L(playStorePackage)) {
                        if (DeviceIdentifiers.getPlatform().equals("kindle", ignoreCase = true)) {
                            "12,64"
                        } else {
                            "12"
                        }
                    } else if (DeviceIdentifiers.getPlatform().equals("kindle", ignoreCase = true)) {
                        "64"
                    } else {
                        ""
                    }

                    sourceIds

                } catch (e: Exception) {
                    // A failure while choosing the ids is reported to Crashlytics and leaves the
                    // id list empty, so the movie load still goes on.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    ""
                }
            } else ""

            val movie = (viewModel.movieRepository as MovieRepository2).getMovieData(
                movieId, useCache, filter, ree.element as (() -> Unit)?,
            )

            // Related movies are fetched only when they were requested and the movie data has none
            // yet. The callback fires once before the async fetch starts, and fetch errors are
            // reported to Crashlytics rather than thrown.
            val curiousNibba = if (fetchRelated
                && movie.relatedMovies == null) {

                (ree.element as (() -> Unit)?)?.invoke()

                scope.async {
                    try {
                        viewModel.movieRepository.loadRelatedMovies(
                            movie, aura)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } }
            } else null

            // Collects the movie's source ids in order, presized to the source count, for the list
            // loader.
            val movieSInd: ArrayList<Long> = ArrayList(movie.movie.source.size)
            for (mov in movie.movie.source)
                movieSInd.add(mov.id)

            // Both source tasks start before anything is awaited, so they run alongside the
            // related-movies fetch in the caller's scope.
            val taskSources = scope.async {
                LoadSourcesListCoroutine(
                    viewModel, movieSInd,
                    allSources, ree,)
            }

            val taskMovie = scope.async {
                LoadSourcesCoroutine(
                    viewModel, movie, allSources, ree)
            }

            // A failed related-movies load does not stop the rest
            try {
                curiousNibba?.join()
            } catch (ignored: Throwable) {
            }

            // Failed source lookups fall back to empty maps
            val msi = try {
                // A failure, a null or a non-map result becomes an empty map.
                taskSources.await() as HashMap<Long, Bitmap>
            } catch (e: Throwable) {
                hashMapOf<Long, Bitmap>()
            }
            val movieSources = try {
                taskMovie.await() as HashMap<Long, Bitmap>
            } catch (e: Throwable) {
                hashMapOf<Long, Bitmap>()
            }
            // The success state carries the movie, its related movies as read after that task
            // finished, the settings, both source lists, the ad height and both bitmap maps, with
            // no error.
            state.postValue(
                MovieDataState(
                    movieId,
                    MovieLoadedData(
                        movie.movie,
                        movie.relatedMovies,
                        abTestSettings,
                        allSources,
                        userSources,
                        movie.adHeight,
                        msi,
                        movieSources),
                    null, false))

        } catch (t: Throwable) {
            // Any throwable from the steps above ends up here, and a state with no data and the
            // throwable is posted; the exception is not rethrown.
            state.postValue(
                    MovieDataState(movieId, null, t, false))
        }
    }
}
