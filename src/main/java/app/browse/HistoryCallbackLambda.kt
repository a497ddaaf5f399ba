/*
 * One callback class with two roles, picked by `$kind`. Kind 0 removes a dismissed history item
 * from ContinueWatchingFragment's list and asks the history view model to hide it. Any other kind
 * applies a loaded UserHistoryState to the fragment. The fragment's adapter must exist for kind 0,
 * and `loadJob` is shared with the fragment.
 */
package app.browse

import androidx.fragment.app.e_2
import app.ads2.AnalyticsTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.api.AppInternalErrorException
import com.welvibex.android.data.storage.TopPicksStorageHolder
import com.welvibex.android.model.ObjectWithId
import com.welvibex.android.model.browse.HistoryItem
import com.welvibex.android.model.user.UserHistoryState

internal class HistoryCallbackLambda(private val fragment: ContinueWatchingFragment, val `$kind`: Int) : Function1<Any?, Unit> {
    override fun invoke(res: Any?) {
        when (`$kind`) {
            0 -> {
                val video = res as ObjectWithId
                if (!this.fragment.isAttachedAndActive) {
                    return
                }
                val historyItem = video as HistoryItem
                val indexOfRemovingHistoryItem = this.fragment.adapter!!.indexOfItem(historyItem)
                // A negative index means the adapter does not hold this item, so only a warning is
                // logged and nothing else changes.
                if (indexOfRemovingHistoryItem < 0) {
                    e_2.w("Failed to find video for dismissing", FirebaseCrashlytics.getInstance())
                    return
                }
                this.fragment.adapter!!.removeItemAt(indexOfRemovingHistoryItem)
                // Sets the stored top picks' timestamp to 0, and does nothing when loadTopPicks
                // returns null.
                TopPicksStorageHolder.INSTANCE.loadTopPicks(false)?.timestamp = 0L
                // The item leaves the adapter first, so it disappears from the screen before the
                // view model is told to hide it.
                this.fragment.historyViewModel.hideHistoryItem(historyItem.id)
                return
            }

            else -> {
                // A null state skips all handling except the job cleanup below.
                val userHistoryState = res as UserHistoryState?
                try {
                    // Only a finished job is cleared; a job that is still running stays in place.
                    if (this.fragment.loadJob?.isActive != true) {
                        this.fragment.loadJob = null
                    }
                    if (this.fragment.isAttachedAndActive && userHistoryState != null) {
                        // An error takes priority. When both error and data are set, the data is
                        // never applied.
                        userHistoryState.error?.let {
                            this.fragment.onHistoryLoadError(this.fragment.mainActivity, it)
                            return
                        }

                        userHistoryState.data?.let {
                            this.fragment.onHistoryLoaded(this.fragment.mainActivity, it)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the handlers above is logged. It is then shown as an
                    // internal error through setFailure and the SHOWING_ERROR state.
                    AnalyticsTracker.logException(e)
                    this.fragment.setFailure(AppInternalErrorException(e))
                    this.fragment.setScreenState(this.fragment.mainActivity, ScreenState.SHOWING_ERROR)
                }
            }
        }
    }
}
