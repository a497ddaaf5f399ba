package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel

/**
 * Loads the A/B test settings and lets the apps repository sync with them.
 * Any failure is ignored.
 */
suspend fun MainActivityViewModel.syncSettingsAndApps(): Unit {
    // If loadSettings throws, updateInstalledAppIds is skipped and the failure is dropped silently.
    runCatching {
        val settings = appSettingsRepository.loadSettings(null)
        appsRepository.updateInstalledAppIds(settings)
    }
}
