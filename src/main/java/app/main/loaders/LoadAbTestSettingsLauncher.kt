/*
 * Runs the settings-loading coroutine inside its own coroutineScope, so run suspends until that
 * load has completed.
 */
package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlinx.coroutines.coroutineScope

class LoadAbTestSettingsLauncher(
    private val viewModel: MainActivityViewModel,
) {
    suspend fun run() {
        coroutineScope {
            LoadAbTestSettingsCoroutine(viewModel).run()
        }
    }
}
