package app.appmanager2

import kotlinx.coroutines.coroutineScope
import com.welvibex.android.viewmodel.appmanager.AppManagerViewModel

class AppVisibilityLauncher(
    private val viewModel: AppManagerViewModel,
    private val sourceId: Long,
    private val source: String,
    private val index: Int?,
    private val enabled: Boolean
) {
    suspend fun run() {
        val work = AppVisibilityUpdate(viewModel, sourceId, source, index, enabled)
        // Wraps the update in its own coroutine scope; the flag becomes the requested enabled
        // state.
        coroutineScope { work.run() }
    }
}
