/*
 * Runs a save step for each part of NorsaBexData that is non-null, then reports all outcomes in
 * one NorsaBexState on the view model. Every present step starts as an async child before anything
 * is awaited, so the steps overlap. Each step is then awaited in a fixed order, and its outcome
 * becomes true or null, with failures remembered, before a single post.
 */
package app.norsabex.save

import com.welvibex.android.model.intro.NorsaBexData
import com.welvibex.android.model.intro.NorsaBexState
import com.welvibex.android.viewmodel.intro.NorsaBexViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

class LaunchNorsaBexSave(
    private val data: NorsaBexData,
    private val viewModel: NorsaBexViewModel
) {

    /**
     * Returns only after every launched step has finished. A step's failure is never rethrown
     * here, because runCatching catches it at its await and it goes into the posted state instead.
     */
    suspend operator fun invoke() {
        // A supervisor scope, so a failed step is caught at its await and the others still finish.
        supervisorScope {
            val syncMovies = data.favoriteMovies?.let {
                async { SyncWatchlistJob(viewModel, data).run() }
            }
            val syncShows = data.favoriteShows?.let {
                async {
                    viewModel.watchlistRepository.applyShowChanges(data.favoriteShows)
                }
            }
            val syncApps = data.apps?.let {
                async { SyncAppsJob(viewModel, data).run() }
            }
            val dismissContinue = data.historyItemDismiss?.let {
                async { DismissHistoryJob(viewModel, data).run() }
            }

            val pushNotifySettings = data.pushNotifications?.let {
                async {
                    // The pairs become a HashMap keyed by settingId. If two entries share an id,
                    // the later one wins, so a→1 followed by a→2 yields {a=2}.
                    val input = hashMapOf(*data.pushNotifications.map { it.settingId to it.value }.toTypedArray())
                    viewModel.settingsRepository.settingsSource.getLocalData(input)
                }
            }
            val emailNotifySettings = data.emailNotifications?.let {
                async {
                    val input = hashMapOf(*data.emailNotifications.map { it.settingId to it.value }.toTypedArray())
                    LoadSettingsJob(viewModel, input).run()
                }
            }
            // Each step reports true on success, null when skipped or failed; the last failure is kept.
            var result: Throwable? = null
            // The awaits run in this fixed order, so result ends as the failure of the latest
            // failing step. If shows and email both fail, the email error is posted.
            val moviesSaved = syncMovies?.let {
                runCatching {it.await()}.map { true }.getOrElse { th ->
                    result = th
                    null
                }
            }
            val showsSaved = syncShows?.let {
                runCatching{it.await()}.map { true }.getOrElse { th ->
                    result = th
                    null
                }
            }
            val appsSaved = syncApps?.let {
                runCatching {it.await()}.map { true }.getOrElse { th ->
                    result = th
                    null
                }
            }
            val historyDismissed = dismissContinue?.let {
                runCatching {it.await()}.map { true }.getOrElse { th ->
                    result = th
                    null
                }
            }
            val pushSaved = pushNotifySettings?.let {
                runCatching {it.await()}.map { true }.getOrElse { th ->
                    result = th
                    null
                }
            }
            val emailSaved = emailNotifySettings?.let {
                runCatching {it.await()}.map { true }.getOrElse { th ->
                    result = th
                    null
                }
            }
            // Posted only once, after all the awaits above, so observers never see a partial state
            // from this run.
            viewModel.norsaBexState.postValue(
                NorsaBexState(false, moviesSaved, showsSaved, appsSaved, historyDismissed, pushSaved, emailSaved, result)
            )
        }
    }
}
