/*
 * Applies a visibility change for one source through the repository, then updates the apps list
 * state and reports the outcome on the edit state. On success the apps state is rebuilt from the
 * snapshot taken on entry, with the new sources from the repository, and the edit state carries
 * the requested flag with no error. On any thrown error the edit state carries that error. For
 * errors other than cancellation it also carries the view model's recovery result, computed from
 * the entry snapshot.
 */
package app.appmanager2

import com.welvibex.android.model.appmanager.AppsData
import com.welvibex.android.model.appmanager.AppsDataState
import com.welvibex.android.model.appmanager.AppsEditState
import com.welvibex.android.viewmodel.appmanager.AppManagerViewModel
import app.ads2.AnalyticsTracker
import app.appmanager.SourceListItem
import com.welvibex.android.data.storage.InstanceIdHolder
import java.util.concurrent.CancellationException

class AppVisibilityUpdate(
    private val viewModel: AppManagerViewModel,
    private val sourceId: Long,
    private val source: String,
    private val index: Int?,
    private val enabledNext: Boolean
) {
    suspend fun run() {
        // Read before any suspending call so the catch block can recover from the state as it was
        // before this update began.
        val appsDataOnEntry: AppsData? = viewModel.appsState.value?.appsData
        try {
            val settings = viewModel.appSettingsRepository.loadSettings(null)

            val updatedSources = viewModel.appsRepository.updateMySource(
                sourceId,
                source,
                index,
                enabledNext,
                settings
            )
            InstanceIdHolder.reset()
            updatedSources.let { newSources ->
                appsDataOnEntry?.also { entryData ->
                    val allApps = entryData.apps

                    // The item matching sourceId is replaced in place in the snapshot's list; when
                    // none matches, only a log message is written.
                    allApps.find { it.itemId == sourceId }?.also {
                        allApps[allApps.indexOf(it)] = SourceListItem(it.source, !enabledNext, it.logo, it.highlighted)
                    }
                        ?: AnalyticsTracker.logMessage("App not found")

                    viewModel.appsState.postValue(
                        AppsDataState(
                            AppsData(
                                entryData.sources,
                                newSources,
                                allApps,
                                entryData.timestamp,
                                entryData.userId
                            ),
                            null,
                            false
                        )
                    )
                }

            }
            viewModel.appsEditState.postValue(
                AppsEditState(
                    sourceId,
                    source,
                    enabledNext,
                    enabledNext,
                    null
                )
            )
        } catch (e: Throwable) {
            // A cancelled run skips recovery, so the reported current state is null.
            val enabledNow: Boolean? = if (e is CancellationException) {
                null
            } else {
                viewModel.recoverAppVisibility(sourceId, appsDataOnEntry)
            }
            viewModel.appsEditState.postValue(
                AppsEditState(
                    sourceId,
                    source,
                    enabledNext,
                    enabledNow,
                    e
                )
            )
        }
    }
}
