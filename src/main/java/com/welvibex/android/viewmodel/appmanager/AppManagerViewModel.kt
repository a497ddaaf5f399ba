/*
 * A view model for the app manager that publishes source details, the app list and edit results
 * through three LiveData streams. It takes four repositories from the application's httpConfig
 * when it is built. Loading, reordering and visibility changes each hand this view model to a task
 * object, run inside viewModelScope. recoverAppVisibility works synchronously against the shared
 * DataManager source list. It resets the hidden flag of one item in an earlier AppsData snapshot
 * and republishes that snapshot.
 */
package com.welvibex.android.viewmodel.appmanager

import app.ads2.AnalyticsTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appmanager.SourceListItem
import app.data.apps.AppsRepository2
import app.abtest.AppSettingsRepository
import com.welvibex.android.Application
import com.welvibex.android.model.appmanager.AppsData
import com.welvibex.android.model.appmanager.AppsDataState
import com.welvibex.android.model.appmanager.AppsEditState
import com.welvibex.android.model.appmanager.SourceState
import com.welvibex.android.model.user.MySources
import app.config.DataManager
import settings.abtest.DevicesRepository
import kotlinx.coroutines.launch
import app.continuations.WatchlistRepository
import app.appmanager2.AppVisibilityLauncher
import app.appmanager2.LoadAppsTask
import app.appmanager2.LoadSourceTask
import app.appmanager2.UpdateAppsTask

class AppManagerViewModel : ViewModel() {

    /**
     * Each LiveData is created on first access, so observers and tasks share one instance per view
     * model.
     */
    val sourceState: MutableLiveData<SourceState> by lazy { MutableLiveData<SourceState>() }
    val appsState: MutableLiveData<AppsDataState> by lazy { MutableLiveData<AppsDataState>() }
    val appsEditState: MutableLiveData<AppsEditState> by lazy { MutableLiveData<AppsEditState>() }

    lateinit var appsRepository: AppsRepository2
    lateinit var appSettingsRepository: AppSettingsRepository
    lateinit var watchlistRepository: WatchlistRepository
    lateinit var devicesRepository: DevicesRepository

    /**
     * The repositories are assigned here, before any method can run, so anything given this view
     * model finds them initialized.
     */
    init {
        Application.instance.httpConfig.run {
            appsRepository = sessionController.get()
            appSettingsRepository = homeRepository.get()
            watchlistRepository = playbackController.get()
            devicesRepository = settingsRepository.get()
        }
    }

    /**
     * Every call starts a separate coroutine, and this class does not serialize overlapping calls;
     * all are cancelled when the view model is cleared.
     */
    fun getSourceData(sourceId: Long) = viewModelScope.launch {
        LoadSourceTask(this@AppManagerViewModel, sourceId)()
    }

    fun getApps() = viewModelScope.launch {
        LoadAppsTask(this@AppManagerViewModel)()
    }

    /**
     * The caller's list is passed to the task as is, without a copy made here.
     */
    fun reorderApps(installedAppsOrder: ArrayList<SourceListItem>) = viewModelScope.launch {
        UpdateAppsTask(this@AppManagerViewModel, installedAppsOrder)()
    }

    /**
     * position may be null and is forwarded unchanged.
     */
    fun changeAppVisibility(sourceId: Long, sourceName: String, position: Int?, visible: Boolean) = viewModelScope.launch {
        AppVisibilityLauncher(this@AppManagerViewModel, sourceId, sourceName, position, visible).run()
    }

    /**
     * Returns whether sourceId is among the loaded sources. For example, with sourceId 5, a
     * snapshot holding item 5 and sources with ids 3 and 5, the item is marked visible, the
     * snapshot is reposted and the result is true. If the sources list is empty, the item is
     * marked hidden and the result is false.
     */
    fun recoverAppVisibility(sourceId: Long, oldAppsData: AppsData?): Boolean {
        val mySources = DataManager.getInstance().mySources
        if(mySources != null) {
            var restored: Boolean? = null
            if(oldAppsData != null) {
                oldAppsData.run {
                    restored = recoverAppVisibilityIn(sourceId, apps, mySources)
                }
                // restored stays null when the snapshot has no item with this id, and then the
                // unchanged snapshot is not reposted.
                if(restored != null) {
                    // Publish the restored app list.
                    appsState.postValue(
                        AppsDataState(
                            oldAppsData,
                            null,
                            false
                        )
                    )
                }
            }
            // This fallback is used when there is no snapshot or no matching item; it checks the
            // sources list directly.
            return restored ?: mySources.source.run {
                isNotEmpty() && any {
                    it.id == sourceId
                }
            }
        } else {
            // When the sources are not loaded, nothing is changed or posted and the result is
            // false.
            AnalyticsTracker.logMessage("My Sources are not loaded")
            return false
        }
    }

    private fun recoverAppVisibilityIn(
        sourceId: Long,
        appItems: ArrayList<out SourceListItem>,
        mySources: MySources,
    ): Boolean? {
        // Only the first item with a matching itemId is updated; a null result means no item
        // matched.
        return appItems.firstOrNull { it.itemId == sourceId }?.let { source ->
            val isVisible = mySources.source.run { isNotEmpty() && any { it.id == source.itemId } }
            // This mutates the item in place, so the snapshot posted by the caller carries the new
            // flag.
            source.hidden = !isVisible
            isVisible
       }
    }
}
