/*
 * Marks the installed apps in the apps repository as dirty; nothing is loaded or returned here.
 */
package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import app.data.apps.AppsRepository2

class LoadAppsCoroutine(
    private val viewModel: MainActivityViewModel,
) {
    suspend fun run() {
        viewModel.appsRepository.markInstalledAppsDirty()
    }
}
