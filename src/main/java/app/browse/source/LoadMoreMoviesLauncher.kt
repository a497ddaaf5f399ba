/*
 * Runs a LoadMoreMoviesJob with the same view model and refresh flag inside a coroutineScope,
 * which returns only after the job finishes.
 */
package app.browse.source

import com.welvibex.android.viewmodel.browse.SourceBrowseViewModel
import kotlinx.coroutines.coroutineScope

class LoadMoreMoviesLauncher(
    private val viewModel: SourceBrowseViewModel,
    private val refresh: Boolean
) {
    suspend fun run() {
        coroutineScope {
            LoadMoreMoviesJob(
                viewModel,
                refresh
            ).run()
        }
    }
}
