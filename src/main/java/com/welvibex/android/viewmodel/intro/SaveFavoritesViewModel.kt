/*
 * Starts the coroutine that stores watchlist data from the intro flow. SectionNameProvider is
 * given the data and this view model, which carries watchlistSaveState and the watchlist
 * repository taken from the component graph.
 */
package com.welvibex.android.viewmodel.intro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.continuations.WatchlistRepository
import app.factory.ComponentGraph
import app.norsabex.save.SectionNameProvider
import com.welvibex.android.Application
import com.welvibex.android.model.intro.NorsaBexData
import com.welvibex.android.model.intro.WatchlistSaveState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SaveFavoritesViewModel : ViewModel() {

    val watchlistSaveState: MutableLiveData<WatchlistSaveState> by lazy { MutableLiveData<WatchlistSaveState>() }

    lateinit var watchlistRepository: WatchlistRepository

    init {
        val config: ComponentGraph = Application.instance.httpConfig

        watchlistRepository = config.playbackController.get() as WatchlistRepository
    }

    /**
     * The Job is cancelled with viewModelScope when the view model is cleared.
     */
    fun storeWatchlist(data: NorsaBexData): Job {
        return viewModelScope.launch { SectionNameProvider(data, this@SaveFavoritesViewModel).invoke() }
    }
}
