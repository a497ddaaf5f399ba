/*
 * Loads the settings through the A/B-test repository, passing no callback, and hands them to the
 * apps repository to preload source logos. Any throwable from either step, including the cast, is
 * swallowed.
 */
package app.main.loaders

import app.abtest.ABTestSettingsRepository
import app.data.apps.AppsRepository2
import com.welvibex.android.viewmodel.main.MainActivityViewModel

class LoadAbTestSettingsCoroutine(
    private val viewModel: MainActivityViewModel,
) {
    suspend fun run() {
        try {
            val abTestSettings = (viewModel.appSettingsRepository as ABTestSettingsRepository).loadSettings(null)
            viewModel.appsRepository.preloadSourceLogos(abTestSettings)
        } catch (ignored: Throwable) {
        }
    }
}
