/*
 * Loads the settings and the full app list, posts them as a finished AppsDataState, and then fills
 * in missing icons. Three loaders run at once and share one iterator over the items from
 * MissingIconSequence. After all three finish, the image cache is pruned against all.sources. Any
 * Throwable on this path replaces the posted state with one that holds only the error.
 */
package app.appmanager2

import com.welvibex.android.model.appmanager.AppsDataState
import com.welvibex.android.viewmodel.appmanager.AppManagerViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref

class LoadAppsTask(
    private val viewModel: AppManagerViewModel
) {
    suspend operator fun invoke() = coroutineScope {
        try {
            // One tracker object is handed to both repository loads below, so both report through
            // the same instance.
            val tracker = ClearProgressAction(Ref.ObjectRef(), viewModel, 0)
            val settings = viewModel.appSettingsRepository.loadSettings(tracker)
            val all = viewModel.appsRepository.loadApps(settings, tracker)
            var st = AppsDataState(
                appsData = all,
                error = null,
                progress = false
            )
            viewModel.appsState.postValue(st)
            // The three loaders below all pull from this one iterator. When it is empty at the
            // start, the loaders and the cache prune are both skipped.
            val likeSources = MissingIconSequence(all).sequence().iterator()
            if (likeSources.hasNext()) {
                // загружаем недостающие иконки
                awaitAll(
                    async { LoadAppIcons(likeSources, viewModel, settings, st).run() },
                    async { LoadSourceIcons(likeSources, viewModel, settings, st).run() },
                    async { LoadIconsRetry(likeSources, viewModel, settings, st).run() }
                )
                // сохраняем иконки в репозитории
                viewModel.appsRepository.imagesCache.prune(all.sources)
            }
        } catch (e: Throwable) {
            viewModel.appsState.postValue(
                AppsDataState(
                    appsData = null,
                    error = e,
                    progress = false
                )
            )
        }
    }
}
