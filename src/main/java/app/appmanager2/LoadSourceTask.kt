/*
 * Builds the detail state for one source, chosen by sourceId. It loads the settings and devices,
 * then all sources, and looks up the id among them. Membership in the user's sources sets
 * inMyApps. A state without an icon is posted first; the icon is then fetched, and the state is
 * posted again with it. An unknown id is logged to analytics and posted as a
 * SourceNotFoundException. Other failures before the icon step post an error state with no data,
 * while an icon failure is swallowed.
 */
package app.appmanager2

import app.ads2.AnalyticsTracker
import com.welvibex.android.api.SourceNotFoundException
import com.welvibex.android.model.appmanager.SourceData
import com.welvibex.android.model.appmanager.SourceState
import com.welvibex.android.viewmodel.appmanager.AppManagerViewModel
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref

class LoadSourceTask(
    private val viewModel: AppManagerViewModel,
    private val sourceId: Long
) {
    suspend operator fun invoke() = coroutineScope {
        try {
            val tracker = ClearProgressAction(Ref.ObjectRef(), viewModel, 1)
            val settings = viewModel.appSettingsRepository.loadSettings(tracker)
            val devices = viewModel.devicesRepository.loadDevices(settings, tracker)
            // Inside with, loadAllSources is called as an extension on settings that is declared
            // on the repository's type. The result is also the input to loadMySources below.
            val allRemoteSources = with(viewModel.appsRepository) { settings.loadAllSources(tracker) }
            // find returns the first source with a matching id, so a duplicate id resolves to the
            // earliest entry. It returns null when no source matches.
            val source = allRemoteSources.source.find { it.id == sourceId }
            if (source == null) {
                val exception = SourceNotFoundException("Source $sourceId not found")
                AnalyticsTracker.logException(exception)
                viewModel.sourceState.postValue(
                    SourceState(
                        sourceData = null,
                        error = exception,
                        progress = false
                    )
                )
                // This return only leaves the coroutineScope block, and the not-found state posted
                // just above stays as the final state.
                return@coroutineScope
            } else {
                val mySources = viewModel.appsRepository.loadMySources(allRemoteSources, tracker)
                // inMyApps is true when any of the user's sources has the same id.
                val hasMySource = mySources.source.any { it.id == sourceId }
                var data = SourceData(
                    source = source,
                    icon = null,
                    inMyApps = hasMySource,
                    abTestSettings = settings,
                    devices = devices
                )
                // This state is posted before the icon fetch, so the source is already shown even
                // if getSourceIconFile is slow or throws.
                viewModel.sourceState.postValue(
                    SourceState(
                        sourceData = data,
                        error = null,
                        progress = false
                    )
                )
                // загружаем иконку
                try {
                    val icon = viewModel.appsRepository.getSourceIconFile(settings, source)
                    // The fields are the same as in the earlier state except for icon, so the
                    // second post changes only the icon.
                    data = SourceData(
                        source = source,
                        icon = icon,
                        inMyApps = hasMySource,
                        abTestSettings = settings,
                        devices = devices
                    )
                    viewModel.sourceState.postValue(
                        SourceState(
                            sourceData = data,
                            error = null,
                            progress = false
                        )
                    )
                } catch (ignored: Throwable) {
                    // без иконки источник уже показан
                }
            }
        } catch (e: Throwable) {
            // This catch covers failures in loading settings, devices, all sources or the user's
            // sources. In each of those cases any source data is dropped.
            viewModel.sourceState.postValue(
                SourceState(
                    sourceData = null,
                    error = e,
                    progress = false
                )
            )
        }

    }
}
