/*
 * Runs the crash-reporting repository clear inside a coroutineScope, which returns only after that
 * work completes.
 */
package app.main.loaders

import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlinx.coroutines.coroutineScope

suspend fun FetchMovieLauncher(viewModel: MainActivityViewModel) {
            coroutineScope {
                FetchMovieAndReportCrash(viewModel)
            }
        }
