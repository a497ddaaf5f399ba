package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlinx.coroutines.coroutineScope

/**
 * Runs [loadSettingsAndApps] in its own coroutine scope.
 */
suspend fun MainActivityViewModel.loadSettingsAndAppsStarter(): Unit {
    // coroutineScope returns once the call has finished.
    coroutineScope { loadSettingsAndApps() }
}
