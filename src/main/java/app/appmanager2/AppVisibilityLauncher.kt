package app.appmanager2

import app.coroutines.ScopeHelpers
import com.welvibex.android.viewmodel.appmanager.AppManagerViewModel

class AppVisibilityLauncher(
    private val viewModel: AppManagerViewModel,
    private val sourceId: Long,
    private val source: String?,
    private val index: Int?,
    private val enabled: Boolean
) {
    suspend fun run() {
        val work = AppVisibilityUpdate(viewModel, sourceId, source, index, enabled)
        // Wraps the update in ScopeHelpers.runInScope; the flag becomes the requested enabled
        // state.
        ScopeHelpers.runInScope { work.run() }
    }
}
