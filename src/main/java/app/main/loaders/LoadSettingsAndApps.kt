package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel

/**
 * Loads the A/B test settings and hands them to the apps repository.
 * Any failure is ignored.
 */
suspend fun MainActivityViewModel.loadSettingsAndApps(): Unit {
    // If loadSettings throws, preloadSourceIcons is skipped and the failure is dropped silently.
    runCatching {
        val settings = appSettingsRepository.loadSettings(null)
        appsRepository.preloadSourceIcons(settings)
    }
}
