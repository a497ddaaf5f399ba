package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import p6.a_2

/**
 * Runs [syncSettingsAndApps] in its own coroutine scope.
 */
suspend fun MainActivityViewModel.syncSettingsAndAppsStarter(): Unit {
    // Whether the call is awaited here depends on d0.
    a_2.d0 { syncSettingsAndApps() }
}
