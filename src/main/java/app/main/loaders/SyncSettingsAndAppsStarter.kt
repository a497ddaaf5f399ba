package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlinx.coroutines.coroutineScope

/**
 * Runs [syncSettingsAndApps] in its own coroutine scope.
 */
suspend fun MainActivityViewModel.syncSettingsAndAppsStarter(): Unit {
    // coroutineScope returns once the call has finished.
    coroutineScope { syncSettingsAndApps() }
}
