/*
 * Loads the watchlist through the repository taken from httpConfig and publishes it on
 * watchlistState. The stored state's timestamp can be changed in place.
 */
package com.welvibex.android.viewmodel.watchlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvibex.android.Application
import com.welvibex.android.model.user.WatchlistState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.continuations.WatchlistRepository
import app.watchlist.ClearWatchlistStateJob

class WatchlistViewModel : ViewModel() {
  lateinit var watchlistRepository: WatchlistRepository
  val watchlistState: MutableLiveData<WatchlistState> by lazy { MutableLiveData<WatchlistState>() }

  init {
    watchlistRepository = Application.instance.httpConfig.playbackController.get()
  }

  fun loadWatchlist(reload: Boolean, attributesTimestamp: Long): Job {
    return viewModelScope.launch {
      // reload and attributesTimestamp go straight to the repository, and the result is posted,
      // which is safe from a background thread.
      watchlistState.postValue(watchlistRepository.getWatchlist(reload, attributesTimestamp))
    }
  }

  fun clearData() {
    // Blocks the calling thread until the job has been created and run.
    runBlocking { ClearWatchlistStateJob() }
  }

  fun setDataTimestamp(timestamp: Long) {
    // Does nothing if there is no state or no data yet. The value is changed in place, so
    // observers are not notified.
    watchlistState.value?.data?.timestamp = timestamp
  }
}
