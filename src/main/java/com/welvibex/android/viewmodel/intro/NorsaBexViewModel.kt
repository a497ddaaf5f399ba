package com.welvibex.android.viewmodel.intro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.abtest.AppSettingsRepository
import app.browse.history.UserHistoryRepository
import app.continuations.WatchlistRepository
import app.data.apps.AppsRepository
import app.factory.ComponentGraph
import app.norsabex.save.LaunchNorsaBexSave
import app.settings.SettingsRepository
import com.welvibex.android.Application
import com.welvibex.android.model.intro.NorsaBexData
import com.welvibex.android.model.intro.NorsaBexState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NorsaBexViewModel : ViewModel() {

    val norsaBexState: MutableLiveData<NorsaBexState> by lazy { MutableLiveData<NorsaBexState>() }

    lateinit var watchlistRepository: WatchlistRepository
    lateinit var appsRepository: AppsRepository
    lateinit var appSettingsRepository: AppSettingsRepository
    lateinit var userHistoryRepository: UserHistoryRepository
    lateinit var settingsRepository: SettingsRepository

    init {
        val config: ComponentGraph = Application.instance.httpConfig

        watchlistRepository = config.playbackController.get() as WatchlistRepository
        appsRepository = config.sessionController.get() as AppsRepository
        appSettingsRepository = config.homeRepository.get() as AppSettingsRepository
        userHistoryRepository = config.playerViewModel.get() as UserHistoryRepository
        settingsRepository = config.homeViewModel.get() as SettingsRepository
    }

    fun storeNorsaBexData(data: NorsaBexData): Job {
        return viewModelScope.launch(block = LaunchNorsaBexSave(data, this@NorsaBexViewModel, null))
    }
}
