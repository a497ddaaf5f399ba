/*
 * Sends the given list to syncMySourcesAndLoad and posts the returned data as the new app state.
 * If anything fails, it reposts the app data it last read together with the error, so the shown
 * list stays in place.
 */
package app.appmanager2

import com.welvibex.android.model.appmanager.AppsDataState
import app.appmanager.SourceListItem
import com.welvibex.android.viewmodel.appmanager.AppManagerViewModel
import kotlinx.coroutines.coroutineScope

class UpdateAppsTask(
    private val viewModel: AppManagerViewModel,
    private val apps: ArrayList<SourceListItem>
) {
    suspend operator fun invoke() = coroutineScope {
        try {
            // Passes null here, where the load tasks pass a ClearProgressAction.
            val settings = viewModel.appSettingsRepository.loadSettings(null)
            val appsData = viewModel.appsRepository.syncMySourcesAndLoad(settings, apps)
            viewModel.appsState.postValue(
                AppsDataState(
                    appsData = appsData,
                    error = null,
                    progress = false
                )
            )
        } catch (e: Throwable) {
            // This reads LiveData.value, which a postValue call does not update at once. A post
            // still pending is therefore not seen here. With no value yet, st is null, and so is
            // appsData.
            val st = viewModel.appsState.value as AppsDataState?
            viewModel.appsState.postValue(
                AppsDataState(
                    appsData = st?.appsData,
                    error = e,
                    progress = false
                )
            )
        }
    }
}
