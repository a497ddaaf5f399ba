/*
 * Starts a coroutine that loads app icons for a list of source ids. LoadAppsIcons is handed this
 * view model, which gives it the two repositories and appsIconsState. Both repositories are taken
 * from the application's component graph when the view model is built.
 */
package com.welvibex.android.viewmodel.filtering

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.abtest.AppSettingsRepository
import app.data.apps.AppsRepository2
import app.factory.ComponentGraph
import app.filtering.coroutines.LoadAppsIcons
import com.welvibex.android.Application
import com.welvibex.android.model.filtering.AppsIconsState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppFilterViewModel : ViewModel() {

    val appsIconsState: MutableLiveData<AppsIconsState> by lazy { MutableLiveData<AppsIconsState>() }
    lateinit var appsRepository: AppsRepository2
    lateinit var appSettingsRepository: AppSettingsRepository

    init {
        val config: ComponentGraph = Application.instance.httpConfig
        // The cast throws ClassCastException during construction if this graph entry has another
        // type.
        appSettingsRepository = config.homeRepository.get() as AppSettingsRepository
        appsRepository = config.sessionController.get() as AppsRepository2
    }

    fun getAppsIcons(sourcesIds: ArrayList<Long>): Job {
        return viewModelScope.launch { LoadAppsIcons(this@AppFilterViewModel, sourcesIds).run() }
    }

}
