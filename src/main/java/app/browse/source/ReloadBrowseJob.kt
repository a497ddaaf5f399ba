/*
 * Runs LoadBrowseJob for the same view model inside a coroutineScope, so it returns only after the
 * load and its posts finish.
 */
package app.browse.source

import com.welvibex.android.viewmodel.browse.SourceBrowseViewModel
import kotlinx.coroutines.coroutineScope

class ReloadBrowseJob(private val viewModel: SourceBrowseViewModel) {
    suspend fun run() {
        coroutineScope {
            LoadBrowseJob(
                viewModel
            ).run()
        }
    }
}
