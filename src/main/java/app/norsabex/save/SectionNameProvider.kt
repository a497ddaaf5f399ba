package app.norsabex.save

import com.welvibex.android.model.intro.NorsaBexData
import com.welvibex.android.model.intro.WatchlistSaveState
import com.welvibex.android.viewmodel.intro.SaveFavoritesViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

/**
 * Saves the onboarding watchlist (SaveFavoritesViewModel.storeWatchlist): the movie and show
 * changes are sent side by side, and one state reports each part (true when saved, null when there
 * was nothing to save or it failed) with the last failure.
 */
class SectionNameProvider(
    private val data: NorsaBexData,
    private val viewModel: SaveFavoritesViewModel
) {

    suspend operator fun invoke() {
        // A supervisor scope, so a failed step is caught at its await and the others still finish.
        supervisorScope {
            val movies = data.favoriteMovies?.let { async { SaveFavoriteMovies(data, viewModel).invoke() } }
            val shows = data.favoriteShows?.let { async { SaveFavoriteShows(data, viewModel).invoke() } }
            var error: Throwable? = null
            val moviesSaved = movies?.let {
                runCatching { it.await() }.map { true }.getOrElse { th ->
                    error = th
                    null
                }
            }
            val showsSaved = shows?.let {
                runCatching { it.await() }.map { true }.getOrElse { th ->
                    error = th
                    null
                }
            }
            viewModel.watchlistSaveState.postValue(WatchlistSaveState(moviesSaved, showsSaved, error))
        }
    }
}
