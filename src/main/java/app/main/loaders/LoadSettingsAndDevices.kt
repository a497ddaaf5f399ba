package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel

/**
 * Loads the A/B test settings and hands them to the devices repository.
 * Any failure is ignored.
 */
suspend fun MainActivityViewModel.loadSettingsAndDevices(): Unit {
    // If loadSettings throws, loadDevices is skipped and the failure is dropped silently.
    runCatching {
        val settings = appSettingsRepository.loadSettings(null)
        devicesRepository.loadDevices(settings, null)
    }
}
