/*
 * Marks one of two view-model states as loading: id 0 targets the apps state and any other id
 * targets the source state. Both branches clear the shared reference first, then post a fresh
 * progress-only state.
 */
package app.appmanager2

import com.welvibex.android.model.appmanager.AppsDataState
import com.welvibex.android.model.appmanager.SourceState
import com.welvibex.android.viewmodel.appmanager.AppManagerViewModel
import kotlin.jvm.internal.Ref

class ClearProgressAction(
    private val viewModelRef: Ref.ObjectRef<AppManagerViewModel?>,
    private val viewModel: AppManagerViewModel,
    private val id: Int
) : () -> Unit {
    override fun invoke() {
        when (id) {
            0 -> {
                viewModelRef.element = null
                val s = viewModel.appsState.value
                val progress = s?.progress == true
                // Show the loading state unless it is already shown
                if (s == null || !progress) viewModel.appsState.postValue(AppsDataState(null, null, true))
            }
            else -> {
                viewModelRef.element = null
                val s = viewModel.sourceState.value
                val progress = s?.progress == true
                // A null current state also counts as not loading, so the first call always posts.
                if (s == null || !progress) viewModel.sourceState.postValue(SourceState(null, null, true))
            }
        }
    }
}
