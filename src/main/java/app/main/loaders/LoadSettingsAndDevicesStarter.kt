package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlinx.coroutines.coroutineScope

/**
 * Runs [loadSettingsAndDevices] in its own coroutine scope.
 */
suspend fun MainActivityViewModel.loadSettingsAndDevicesStarter(): Unit {
    // coroutineScope returns once the call has finished.
    coroutineScope { loadSettingsAndDevices() }
}
