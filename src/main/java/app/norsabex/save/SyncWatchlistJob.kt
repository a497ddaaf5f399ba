/*
 * Applies the data's favorite movies as movie changes through the view model's watchlist
 * repository, cast to RecommendationsManager.
 */
package app.norsabex.save

import com.welvibex.android.model.intro.NorsaBexData
import com.welvibex.android.viewmodel.intro.NorsaBexViewModel
import app.continuations.RecommendationsManager

class SyncWatchlistJob(private val norsaBexViewModel: NorsaBexViewModel,
                       private val norsaBexData: NorsaBexData) {

    /**
     * Throws if favoriteMovies is null.
     */
    suspend fun run() {
        (norsaBexViewModel.watchlistRepository as RecommendationsManager).applyMovieChanges(norsaBexData.favoriteMovies!!)
    }

}
