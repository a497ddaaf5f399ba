package app.filtering.coroutines

import com.welvibex.android.model.filtering.AppsIconsState
import com.welvibex.android.viewmodel.filtering.AppFilterViewModel
import java.util.concurrent.CancellationException

/**
 * Loads the icons of the given streaming apps for the app filter (AppFilterViewModel.getAppsIcons)
 * and posts them; while settings, sources or icons have to be waited for or downloaded, a loading
 * state is posted first. A failure other than cancellation is posted as the error.
 */
class LoadAppsIcons(
    private val viewModel: AppFilterViewModel,
    private val sourceIds: ArrayList<Long>
) {
    suspend fun run() {
        try {
            val onLoading: () -> Unit = {
                if (viewModel.appsIconsState.value?.progress != true) {
                    viewModel.appsIconsState.postValue(AppsIconsState(null, null, true))
                }
            }
            val settings = viewModel.appSettingsRepository.loadSettings(onLoading)
            val icons = viewModel.appsRepository.loadSourceBitmaps(settings, sourceIds, onLoading)
            viewModel.appsIconsState.postValue(AppsIconsState(icons, null, false))
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                viewModel.appsIconsState.postValue(AppsIconsState(null, e, false))
            }
        }
    }
}
