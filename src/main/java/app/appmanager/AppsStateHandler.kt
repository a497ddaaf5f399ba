/*
 * Reacts to state updates for the app manager screen, casting each value by the mode fixed at
 * construction: mode 0 treats it as a data-load result, any other mode as the outcome of an edit.
 * Load results render the apps list, switch to the error or loading view, or show an error dialog
 * over data already shown. Edit results prune finished jobs from the fragment's positionsById map
 * and report a failed change for the affected source item. Both paths read and write shared
 * fragment state such as appsJob, failure and dialog, and do UI work only while the fragment is
 * attached and active. A not-logged-in error opens the session-expired screen, cancellations are
 * ignored, and any exception thrown while handling is logged and reported.
 */
package app.appmanager

import android.app.Dialog
import app.ads2.AnalyticsTracker
import app.ads2.InstanceIdHolder
import app.intro.ReferenceKind
import app.ui2.DismissAction
import com.welvibex.android.api.AppInternalErrorException
import com.welvibex.android.api.NotLoggedInException
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.appmanager.AppsDataState
import com.welvibex.android.model.appmanager.AppsEditState
import com.welvibex.android.model.intro.SimpleEntityChange
import com.welvibex.androidapp.R
import app.util.DialogBuilderFactory
import kotlin.jvm.internal.Lambda
import java.util.concurrent.CancellationException

/** Handles [AppsDataState] (mode 0) or [AppsEditState] (any other mode) updates for [AppManagerFragment]. */
class AppsStateHandler(private val fragment: AppManagerFragment, private val mode: Int) : Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(state: Any) {
        when (mode) {
            0 -> {
                state as AppsDataState
                try {
                    val job = fragment.appsJob
                    // Clears the reference when the job is missing or no longer active, so the
                    // fragment does not keep a completed job.
                    if (job == null || !job.isActive) fragment.appsJob = null
                    if (fragment.isAttachedAndActive) {
                        if (state.error != null) {
                            if (state.error is NotLoggedInException) {
                                fragment.mainActivity.showSessionExpired(ReferenceKind.REF_CONTENT, null)
                            } else if ((state.error !is CancellationException)) {
                                // With no data to show, the error replaces the screen; with data
                                // present, the list is still refreshed and the error appears as a
                                // dialog instead.
                                if (state.appsData == null) {
                                    fragment.failure = state.error
                                    // 3: error view state
                                    fragment.setViewState(fragment.mainActivity, 3)
                                } else {
                                    AppManagerFragment.updateApps(fragment, fragment.mainActivity, state.appsData)
                                    DialogBuilderFactory.createErrorDialogFor(fragment.activity, state.error).apply { InstanceIdHolder.instance.bindDialog(this, fragment, null) }.show()
                                }
                            }
                        } else if (state.appsData != null) {
                            if (fragment.failure != null) fragment.failure = null
                            val storage = StorageHolder.INSTANCE
                            val userId = if (storage.isLoggedIn) storage.user.uid else null
                            // Data is applied only if it belongs to the current user; for example,
                            // data loaded for uid A after a logout compares null with A and is
                            // dropped.
                            if (userId == state.appsData.userId) AppManagerFragment.updateApps(fragment, fragment.mainActivity, state.appsData)
                        } else if (state.progress && fragment.itemCount == 0) fragment.setViewState(fragment.mainActivity, 1) // 1: loading view state
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    // The exception is wrapped and stored as the failure so that the error view
                    // state has something to display.
                    fragment.failure = AppInternalErrorException(e)
                    fragment.setViewState(fragment.mainActivity, 3)
                }
            }
            else -> {
                state as AppsEditState
                try {
                    val positionsById = fragment.positionsById
                    // Drop finished jobs; the index only advances past entries that are kept
                    var i = 0
                    while (i < positionsById.size()) {
                        val job = positionsById[positionsById.keyAt(i)]
                        if (job != null && job.isActive) {
                            i++
                            continue
                        }
                        positionsById.removeAt(i)
                    }
                    // Pruning runs on every update, even when the fragment is detached or there is
                    // no error; only the error reporting below is skipped.
                    if (!fragment.isAttachedAndActive || state.error == null) return
                    // For an expired session, the source id and its requested in-my-apps flag are
                    // passed along with the reference kind.
                    if (state.error is NotLoggedInException) fragment.mainActivity.showSessionExpired(ReferenceKind.REF_DND_SOURCE, SimpleEntityChange(state.actionSourceId, state.requestedInMyApps)) else if ((state.error !is CancellationException)) {
                        val item = fragment.findItemById(state.actionSourceId)
                        if (item is SourceListItem) {
                            val indexOf = fragment.adapter!!.items.indexOf(item)
                            // Redraws the row after the failed change; the index check skips items
                            // that are no longer in the adapter.
                            if (indexOf >= 0) fragment.adapter!!.notifyItemChanged(indexOf)
                            // Only one error dialog is shown at a time, so failures that arrive
                            // while it is open are not reported.
                            if (fragment.dialog == null) {
                                val message = String.format(fragment.getString(R.string.error_toggle_source), state.actionSourceName)
                                // The dialog is stored on the fragment, and that stored reference
                                // is what blocks a second dialog from opening.
                                fragment.dialog = DialogBuilderFactory.createErrorDialogWithCause(fragment.activity, message, state.error).apply { InstanceIdHolder.instance.bindDialog(this, fragment, DismissAction(fragment, 4)) }.also(Dialog::show)
                            }
                        }
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    // Unlike the load path, which switches to the error view, a failure here is
                    // shown as a dialog on the main activity.
                    DialogBuilderFactory.createErrorDialogFor(fragment.mainActivity, e).show()
                }
            }
        }
    }
}
