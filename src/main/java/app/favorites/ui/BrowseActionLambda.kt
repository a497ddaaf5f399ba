/*
 * Handles three kinds of callback for AddFavoritesFragment, chosen by mode: 0 toggles the favorite
 * state of a tapped cell's video, 1 reacts to a new recommendations state, and any other value
 * reacts to a new search results state. Both state branches clear a missing or finished job
 * reference on the fragment before acting. They report any exception to the fragment as an
 * AppInternalErrorException with toolbar state 3. No branch changes the list while the fragment is
 * not attached and active.
 */
package app.favorites.ui

import android.view.View
import android.widget.Toast
import app.ads2.AnalyticsTracker
import app.ads2.VideoUtils
import app.data.cache.EventFlags
import app.data.cache.HistoryLogger
import app.data.cache.SyncFlags
import app.data.cache.WatchlistHolder
import app.data.cache.ShowEntryBuilder
import com.welvibex.android.api.AppInternalErrorException
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.search.SearchResultsState
import com.welvibex.android.model.user.RecommendationsState
import com.welvibex.android.model.user.RecommendedVideo
import com.welvibex.android.view.widgets.BrowseCell
import com.welvibex.androidapp.R

/*
 * Three-branch (mode switch) lambda.
 */
internal class BrowseActionLambda(
    private val fragment: AddFavoritesFragment,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        when (mode) {
            0 -> {
                val v = param as View
                val f = fragment
                if (f.isAttachedAndActive()) {
                    // The tapped view must be a BrowseCell holding a Video; any other view throws
                    // ClassCastException.
                    val video = (v as BrowseCell).video as Video
                    if (f.isAttachedAndActive()) {
                        val v0 = fragment
                        val adapter = v0.adapter!!
                        // A negative position is only logged: the toggle still happens, but no
                        // cell is refreshed.
                        val pos = adapter.indexOfItem(video)
                        if (pos < 0) {
                            AnalyticsTracker.logMessage(
                                "Video " + video.id + ":" + video.name + "not found in adapter"
                            )
                        }
                        // The new state is always the opposite of the current saved state, so a
                        // saved video is removed and an unsaved one is added.
                        val isSaved = VideoUtils.isSaved(video)
                        // Logged-out users keep favorites in local stores and see a toast only
                        // when adding. Logged-in users go through SyncFlags or WatchlistHolder
                        // instead.
                        if (!StorageHolder.INSTANCE.isLoggedIn()) {
                            if (!isSaved) {
                                val msg = v0.getString(R.string.favorite_added, video.name)
                                Toast.makeText(v0.getActivity(), msg, Toast.LENGTH_SHORT).show()
                            }
                            // Movies and shows are stored separately; any other type is not
                            // stored, though its cell is still refreshed.
                            if (video.type == Video.Type.movie) {
                                EventFlags.INSTANCE.setFavorite(video.id, !isSaved, false)
                            } else if (video.type == Video.Type.show) {
                                HistoryLogger.instance.setShowFlag(video.id, !isSaved, false)
                            }
                            if (pos >= 0) {
                                v0.adapter!!.notifyItemChanged(pos)
                            }
                        } else {
                            if (video.type == Video.Type.movie) {
                                val liked = !isSaved
                                SyncFlags.INSTANCE.addFavorite(video.id, video.name, liked)
                            } else if (video.type == Video.Type.show) {
                                // A show is saved as a built entry whose reviewed flag carries the
                                // new saved state.
                                val builder = ShowEntryBuilder(video.id)
                                builder.name = video.name
                                builder.setReviewed(!isSaved)
                                WatchlistHolder.defaults.applyFavorite(builder.build())
                            }
                            if (pos >= 0) {
                                v0.adapter!!.notifyItemChanged(pos)
                            }
                        }
                    }
                }
            }

            1 -> {
                val state = param as RecommendationsState?
                val f = fragment
                try {
                    val rj = f.recommendationsJob
                    // While the fragment is detached only the job reference is tidied; a job that
                    // is still running is kept.
                    if (!f.isAttachedAndActive()) {
                        if (rj === null || !rj.isActive) {
                            f.recommendationsJob = null
                        }
                    } else if (state == null) {
                        AnalyticsTracker.logMessage(
                            "Unexpected null value of recommendations state"
                        )
                        if (rj === null || !rj.isActive) {
                            f.recommendationsJob = null
                        }
                    } else {
                        val error = state.error
                        if (error != null) {
                            // The error reaches handleLoadError only when no recommendations job
                            // is running; while one is active the error is ignored.
                            if (f.recommendationsJob === null ||
                                !f.recommendationsJob!!.isActive
                            ) {
                                f.recommendationsJob = null
                                f.handleLoadError(error)
                            }
                        } else {
                            if (f.recommendationsJob === null ||
                                !f.recommendationsJob!!.isActive
                            ) {
                                f.recommendationsJob = null
                            }
                            // Content is rebuilt only when isSearchMode() is false, search
                            // results are not showing and no search job exists.
                            if (state.recommendations == null) {
                                AnalyticsTracker.logMessage(
                                    "Unexpected null value for recommendations"
                                )
                            } else if (!f.isSearchMode() && f.currentContent !==
                                BrowseSource.SEARCH_RESULTS && f.searchJob === null
                            ) {
                                // Any previous failure is cleared before the content is rebuilt
                                // with previousItemCount, and the end-reached flag is reset from
                                // the view model.
                                if (f.failure != null) {
                                    f.setFailure(null)
                                }
                                f.updateContent(f.previousItemCount)
                                f.resetEndReached(f.viewModel.endReached)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in this branch is caught, logged and shown as a failure
                    // instead of propagating out of the observer.
                    AnalyticsTracker.logException(e)
                    f.setFailure(AppInternalErrorException(e))
                    f.updateToolbarState(f.mainActivity, 3)
                }
            }

            else -> {
                val state = param as SearchResultsState?
                val f = fragment
                try {
                    val sj = f.searchJob
                    // The search job reference is cleared up front, even when the fragment is
                    // detached.
                    if (sj === null || !sj.isActive) {
                        f.searchJob = null
                    }
                    if (f.isAttachedAndActive()) {
                        val activity = f.mainActivity
                        // For a null search state, cached recommendations are redrawn from index
                        // 0. Otherwise the list is cleared and switched to RECOMMENDATIONS.
                        if (state == null) {
                            if (f.searchJob === null ||
                                !f.searchJob!!.isActive
                            ) {
                                var list: List<RecommendedVideo>? = null
                                val recValue = f.viewModel.recommendations.getValue()
                                if (recValue != null) {
                                    val recs = recValue.recommendations
                                    if (recs != null) {
                                        list = recs.getRecommendation()
                                    }
                                }
                                if (list != null && !list.isEmpty()) {
                                    f.updateContent(0)
                                } else {
                                    f.adapter!!.clear()
                                    f.currentContent = BrowseSource.RECOMMENDATIONS
                                    val rj = f.recommendationsJob
                                    // A running recommendations job is left alone and only the
                                    // toolbar moves to state 1; otherwise onLoadStart is called
                                    // with the activity.
                                    if (rj == null || !rj.isActive) {
                                        f.onLoadStart(activity)
                                    } else {
                                        f.updateToolbarState(activity, 1)
                                    }
                                }
                            }
                        } else if (state.error != null) {
                            if (f.searchJob === null ||
                                !f.searchJob!!.isActive
                            ) {
                                // An error that arrives while searchActive is still true is logged
                                // as unexpected, but it is still handled.
                                if (state.searchActive) {
                                    AnalyticsTracker.logMessage(
                                        "Search is unexpectedly active"
                                    )
                                }
                                f.handleSearchError(state.error)
                            }
                        } else {
                            // A state without an error passes on only its searchActive flag; no
                            // other field of the state is read here.
                            f.handleSearchStateChange(
                                activity, state.searchActive
                            )
                        }
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    f.setFailure(AppInternalErrorException(e))
                    f.updateToolbarState(f.mainActivity, 3)
                }
            }
        }
    }
}
