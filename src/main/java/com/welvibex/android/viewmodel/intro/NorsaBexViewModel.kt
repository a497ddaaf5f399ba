/*
 * Collects five repositories from the application's component graph and starts the coroutine that
 * saves intro NorsaBex data. LaunchNorsaBexSave receives the data and this view model, which gives
 * it these repositories and norsaBexState. storeNorsaBexData returns the Job, so the caller can
 * wait for or cancel the save.
 */
package com.welvibex.android.viewmodel.intro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.abtest.AppSettingsRepository
import app.browse.history.UserHistoryRepository2
import app.continuations.WatchlistRepository
import app.data.apps.AppsRepository2
import app.factory.ComponentGraph
import app.norsabex.save.LaunchNorsaBexSave
import app.settings.SettingsRepository2
import com.welvibex.android.Application
import com.welvibex.android.model.intro.NorsaBexData
import com.welvibex.android.model.intro.NorsaBexState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NorsaBexViewModel : ViewModel() {

    val norsaBexState: MutableLiveData<NorsaBexState> by lazy { MutableLiveData<NorsaBexState>() }

    lateinit var watchlistRepository: WatchlistRepository
    lateinit var appsRepository: AppsRepository2
    lateinit var appSettingsRepository: AppSettingsRepository
    lateinit var userHistoryRepository: UserHistoryRepository2
    lateinit var settingsRepository: SettingsRepository2

    /**
     * Every cast runs during construction, so a graph entry of an unexpected type throws
     * ClassCastException and the view model is not created.
     */
    init {
        val config: ComponentGraph = Application.instance.httpConfig

        watchlistRepository = config.playbackController.get() as WatchlistRepository
        appsRepository = config.sessionController.get() as AppsRepository2
        appSettingsRepository = config.homeRepository.get() as AppSettingsRepository
        userHistoryRepository = config.playerViewModel.get() as UserHistoryRepository2
        settingsRepository = config.homeViewModel.get() as SettingsRepository2
    }

    fun storeNorsaBexData(data: NorsaBexData): Job {
        return viewModelScope.launch { LaunchNorsaBexSave(data, this@NorsaBexViewModel).invoke() }
    }
}
