/*
 * Acts as a one-argument callback whose behaviour depends on the action code given at
 * construction. Action 0 treats the argument as the header view and opens a sort popup anchored to
 * it, with recently added and alphabetical choices. Every other action treats the argument as a
 * watchlist result and applies it to the fragment. Both paths read and write state on the shared
 * WatchlistFragment: the loader slot holds the open popup, and the watchlistRequest, failure and
 * refreshing fields track loading.
 */
package app.favorites.ui

import android.view.View
import app.appmanager.DismissListener
import app.popup.Option
import app.popup.OptionsPopup
import com.welvibex.android.api.AppInternalErrorException
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.user.WatchlistState
import com.welvibex.androidapp.R
import kotlin.jvm.internal.Lambda
import app.ads2.AnalyticsTracker
import search.ResultActionListener

/**
 * Only action 0 is singled out, so any other value, such as 1 or 7, runs the watchlist branch.
 */
class FavoritesMenuHandler(
    val fragment: WatchlistFragment,
    val action: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(argument: Any?): Any? {
        when (action) {
            0 -> {
                with(argument as View) view@{
                    // A non-null loader means a popup is already held, so repeated taps open no
                    // second popup until something clears loader.
                    if (fragment.isAttachedAndActive && fragment.loader == null) {
                        val popupActivity = fragment.mainActivity

                        val optionList = ArrayList<Option>()
                        optionList.add(Option(R.id.recently_added, fragment.getString(R.string.sort_recently_added)))
                        optionList.add(Option(R.id.alphabetical, fragment.getString(R.string.sort_alphabet)))

                        val onItemClick = ResultActionListener(3, fragment, popupActivity)
                        val onDismissListener = DismissListener(fragment, 5)

                        val popupWidth = fragment.mainActivity.resources.getDimensionPixelSize(R.dimen.favorites_menu_header_width)
                        val welvibexPopup = OptionsPopup(popupActivity, popupWidth, optionList, onItemClick, onDismissListener)
                        with(fragment.resources) {
                            val xOffset = getDimensionPixelOffset(R.dimen.favorites_menu_header_xoffset)
                            // Show the popup over the header view rather than below it
                            val yOffset = -measuredHeight
                            welvibexPopup.popupWindow.showAsDropDown(this@view, xOffset, yOffset)
                        }
                        // Stored after showing so the guard above sees this popup on the next
                        // call.
                        fragment.loader = welvibexPopup
                    }
                }
            }
            else -> {

                // This cast sits outside the try block, so an argument of another type propagates
                // to the caller instead of being logged.
                val watchlistState = argument as WatchlistState?
                try {
                    val watchlistRequest = fragment.watchlistRequest
                    // A missing or finished request is dropped from the fragment; an active one is
                    // kept.
                    if (watchlistRequest == null || !watchlistRequest.isActive) {
                        fragment.watchlistRequest = null
                    }

                    if (fragment.isAttachedAndActive) {
                        val storage = StorageHolder.INSTANCE
                        // Results that arrive while logged out, or a null state, are ignored
                        // without touching the UI.
                        if (storage.isLoggedIn && watchlistState != null) {
                            val response = watchlistState.data
                            val error = watchlistState.error
                            // An error takes precedence over data: if both are set, only
                            // handleLoadError runs.
                            if (error != null) {
                                val activity = fragment.mainActivity
                                fragment.handleLoadError(activity, error)
                            } else if (response != null && storage.user.uid == response.userId) {
                                val activity = fragment.mainActivity
                                val items = response.watchlist
                                if (fragment.failure != null) {
                                    fragment.setFailure(null)
                                }
                                // An ongoing refresh is ended and initialLoad cleared before the
                                // new list is shown.
                                if (fragment.refreshing) {
                                    fragment.cancelRefresh()
                                    fragment.initialLoad = false
                                }
                                fragment.resetEndReached(true)
                                fragment.showWatchlist(activity, items)
                            }
                        }
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    fragment.setFailure(AppInternalErrorException(e))
                    val welvibexActivity = fragment.mainActivity
                    fragment.setState(welvibexActivity, 3)
                }
            }
        }
        // Returns Unit on every path, whichever branch ran.
        return Unit
    }
}
