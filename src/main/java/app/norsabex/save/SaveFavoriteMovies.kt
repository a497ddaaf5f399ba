/*
 * Applies data's favorite movies through the view model's watchlist repository. A null
 * favoriteMovies throws NullPointerException at the !! before any call.
 */
package app.norsabex.save

import com.welvibex.android.model.intro.NorsaBexData
import com.welvibex.android.viewmodel.intro.SaveFavoritesViewModel

class SaveFavoriteMovies(
    private val data: NorsaBexData,
    private val viewModel: SaveFavoritesViewModel
) {

    suspend operator fun invoke() {
        viewModel.watchlistRepository.applyMovieChanges(data.favoriteMovies!!)
    }
}
