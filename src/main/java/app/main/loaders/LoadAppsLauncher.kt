/*
 * Runs the apps coroutine inside a fresh coroutineScope, suspending the caller until it completes.
 */
package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlinx.coroutines.coroutineScope

class LoadAppsLauncher(
    private val viewModel: MainActivityViewModel,
) {
    suspend fun run() {
        coroutineScope {
            LoadAppsCoroutine(viewModel).run()
        }
    }
}
