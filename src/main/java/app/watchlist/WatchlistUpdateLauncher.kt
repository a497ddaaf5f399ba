/*
 * Adds or removes one content id in the current user's watchlist, then posts either the returned
 * data or the caught throwable as the view model's watchlist state.
 */
package app.watchlist

import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.user.WatchlistData
import com.welvibex.android.model.user.WatchlistState
import com.welvibex.android.viewmodel.watchlist.WatchlistViewModel
import kotlinx.coroutines.coroutineScope

class WatchlistUpdateLauncher(
    private val viewModel: WatchlistViewModel,
    private val add: Boolean,
    private val contentId: Long
) {

    suspend operator fun invoke() {
        coroutineScope {
            try {
                val uid = StorageHolder.INSTANCE.user.uid
                val data: WatchlistData = viewModel.watchlistRepository.updateWatchList(add, uid, contentId)
                viewModel.watchlistState.postValue(WatchlistState(data, null))
            } catch (t: Throwable) {
                viewModel.watchlistState.postValue(WatchlistState(null, t))
            }
        }
    }
}
