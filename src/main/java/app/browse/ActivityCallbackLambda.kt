package app.browse

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.model.user.HistoryHideState
import com.welvibex.android.view.MainActivity

/**
 * Kind 1 observes the hiding of a continue-watching item. The item leaves the list as soon as it is
 * dismissed; when the server could not hide it, the failure is recorded and the history is loaded
 * again, so the item shows again.
 */
internal class ActivityCallbackLambda(
    private val kind: Int,
    private val fragment: ContinueWatchingFragment,
    private val activity: MainActivity
) : (HistoryHideState?) -> Unit {
    override fun invoke(state: HistoryHideState?) {
        when (kind) {
            1 -> {
                val error = state?.error ?: return
                if (!fragment.isAttachedAndActive) return
                FirebaseCrashlytics.getInstance().recordException(error)
                state.error = null
                fragment.resetBrowse(activity)
            }
            else -> throw IllegalStateException("No history callback for kind $kind")
        }
    }
}
