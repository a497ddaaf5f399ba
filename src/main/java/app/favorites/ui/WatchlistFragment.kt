/*
 * Shows the signed-in user's watchlist as a browse list, with a floating button that scrolls the
 * list back to the top. A load starts in onLoadStart through the view model, and the result comes
 * back through the observer set up in onViewCreated. The load ends in showWatchlist, which sorts
 * and fills the adapter, or in handleLoadError. Favorite and watchlist events, attach2 and
 * onLoadFinish compare the cached data's timestamp with the newest of two logger timestamps and
 * reload when the data is older. The state field, set only through setState, decides whether
 * refreshViewState shows or hides the floating button; watchlistRequest guards against overlapping
 * loads.
 */
package app.favorites.ui

import com.welvibex.android.data.storage.StorageHolder

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.animation.WatchlistItemAnimator
import app.binding.ScreenBinding
import app.browse.BaseBrowseFragment
import app.browse.BrowseAdapter
import app.browse.ClickHandler
import app.browse.ItemSpanSizeLookup
import app.config.DataManager
import app.data.cache.EventFlags
import app.data.cache.HistoryLogger
import app.data.cache.SyncFlags
import app.data.cache.WatchlistHolder
import app.data.index.PlaybackErrorEvent
import org.greenrobot.eventbus.Subscribe
import app.intro.ReferenceKind
import app.popup.OptionsPopup
import app.events.FavoritesChangedEvent
import app.events.WatchlistChangedEvent
import app.ui2.BrowseCallbacks
import app.ui2.MainTabsFragment
import kotlinx.coroutines.Job
import app.toppicks.TopPicksFragment
import app.ads2.AnalyticsTracker
import app.ads2.BrowseSelectionListener
import com.google.android.datatransport.runtime.scheduling.persistence.a_2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.Application
import com.welvibex.android.api.NotLoggedInException
import com.welvibex.android.api.RequestCancelledException
import com.welvibex.android.data.storage.LocalPrefsHolder
import com.welvibex.android.data.storage.UserStorage
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.favorite.Favorite
import com.welvibex.android.utils.RobotoTextView
import com.welvibex.android.view.MainActivity
import com.welvibex.android.view.widgets.IntroPhoneLayout
import com.welvibex.android.view.widgets.SizeAwareRecyclerView
import com.welvibex.android.viewmodel.watchlist.WatchlistViewModel
import com.welvibex.androidapp.R
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

/**
 * Acts as its own browse, selection and callback target. Its view-bound fields are valid only
 * between onCreateView and onDestroyView, and the many binding!! reads fail outside that span.
 */
class WatchlistFragment : BaseBrowseFragment(), BrowseCallbacks, BrowseSelectionListener {

    override fun getKey(): String = "Watchlist"

    companion object {
        /**
         * STATE_NONE is only the starting value; setState throws for it.
         */
        const val STATE_NONE: Int = 0
        const val STATE_LOADING_CLEAR: Int = 0x1
        const val STATE_CONTENT: Int = 0x2
        const val STATE_ERROR: Int = 0x3
    }

    /**
     * Holds the root, list, floating button, empty-screen and refresh views built in onCreateView;
     * it is set to null again in onDestroyView.
     */
    private var binding: a_2? = null

    /**
     * Written only by setState; the event handlers and showWatchlist read it to tell a blank
     * loading screen apart from shown content.
     */
    var state = STATE_NONE

    /**
     * The sort popup while it is shown.
     */
    @JvmField var loader: OptionsPopup? = null

    /**
     * Non-null while a load is in flight, and onLoadStart issues no new request until it is
     * cleared. onDestroyView also clears it.
     */
    var watchlistRequest: Job? = null

    private var itemAnimator: WatchlistItemAnimator? = null
    private var fabShowAnimation: Animation? = null
    private var fabHideAnimation: Animation? = null
    /**
     * Pixel margin read once in onCreate; it is both the floating button's default right margin
     * and its inset in the overlap test.
     */
    private var fabMargin: Int = 0

    val viewModel: WatchlistViewModel by viewModels()

    /**
     * When false, showWatchlist animates new entries. After an animated fill it is set back to
     * true, and nothing in this class sets it to false.
     */
    var initialLoad: Boolean = true

    /**
     * Registered on the parent pager in onViewCreated and unregistered in onDestroyView, so the
     * two calls must stay paired.
     */
    private val pageChangeCallback = FabPageChangeListener(this)

    private val itemListener = FavoriteCellClickHandler(this)

    // Opens the sort popup of the header; a chosen order re-applies the current watchlist.
    private val headerListener = FavoritesMenuHandler(this, 0)

    /**
     * Cancellation errors are ignored, so a cancelled request leaves the screen as it is. A
     * session error shows the content state and the expired-session prompt. Any other error is
     * stored with setFailure and switches to the error state, clearing the list first when a
     * pull-refresh was running.
     */
    fun handleLoadError(activity: MainActivity, error: Throwable) {
        if (error !is RequestCancelledException && error !is CancellationException) {
            if (refreshing) cancelRefresh()

            when {
                error is NotLoggedInException -> {
                    setState(activity, STATE_CONTENT)
                    activity.showSessionExpired(ReferenceKind.REF_CONTENT, null)
                }
                else -> {
                    setFailure(error)
                    if (refreshing) adapter!!.clear()
                    setState(activity, STATE_ERROR)
                }
            }
        }
    }

    /**
     * A single class serves both floating-button animations: onAnimationEnd tells them apart by
     * identity with the fragment's two animation fields and applies the matching final visibility.
     */
    private class FabAnimationListener(private val frag: WatchlistFragment) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            if (frag.context == null) {
                // Fragment not attached.
                return
            }

            if (animation === frag.fabShowAnimation) {
                (frag.binding!!.d_2 as FloatingActionButton).visibility = View.VISIBLE
            } else if (animation === frag.fabHideAnimation) {
                (frag.binding!!.d_2 as FloatingActionButton).visibility = View.GONE
            }
        }

        override fun onAnimationRepeat(animation: Animation) {
            // unused
        }
    }

    /**
     * The cast fails if the binding's list view is not a SizeAwareRecyclerView, and binding!!
     * fails once the view is destroyed.
     */
    override fun getContentView(): SizeAwareRecyclerView = binding!!.c as SizeAwareRecyclerView

    /**
     * Non-null only after onCreateView has run and until onDestroyView clears it.
     */
    override fun getItemAnimator(): RecyclerView.ItemAnimator = itemAnimator!!

    override fun getPrimaryCallbacks(): Function1<*, *> = this.itemListener

    override fun getSecondaryCallbacks(): Function1<*, *>? = null

    override fun getEmptyTitleRes(): Int? = null

    override fun getEmptyIconRes(): Int? = null

    override fun getEmptyDescription(): String? = null

    override fun getColumnCountResId(): Int = R.integer.browse_column_number

    /**
     * The page id of the screen; premium users count as a page of their own.
     */
    override fun getLayoutRes(): Int =
        if (StorageHolder.INSTANCE.user != null && StorageHolder.INSTANCE.user!!.isUserPremium) 52 else 51

    override fun getToolbarView(): View? = null

    fun requiresLogin(): Boolean {
        return true
    }

    /**
     * True only while the parent's pager shows item 2. Throws if the parent is not a
     * MainTabsFragment.
     */
    override fun isAutoScroll(): Boolean {
        val parent = this.parentFragment as MainTabsFragment?
            ?: throw IllegalStateException("Fragment is not attached to its parent")

        return (parent.binding.c as ViewPager2).currentItem == 2
    }

    /**
     * The floating button is shown only when no load task is running and the list is not empty; in
     * every other case it is hidden. The empty or filled view state is then updated in both cases.
     */
    override fun refreshViewState(activity: MainActivity, empty: Boolean) {
        if (loadTask == null && !empty) {
            // reset animation if it's in progress
            (binding!!.d_2 as FloatingActionButton).clearAnimation()
            (binding!!.d_2 as FloatingActionButton).visibility = View.VISIBLE
        } else {
            hideFab()
        }

        updateViewState(activity, empty)
    }

    /**
     * The adapter starts with the sort code derived from the stored "favorites_sorting"
     * preference, which defaults to "recent"; showWatchlist derives the code the same way on each
     * fill.
     */
    override fun createAdapter(): BrowseAdapter {
        val resources = resources
        val clickHandler = ClickHandler(4, itemListener)
        val browseEventListener = actionHandler
        val headerHandler = this.headerListener
        val savedSorting: Int = com.google.firebase.concurrent.q_2.b(
            LocalPrefsHolder.instance.getPrefString("favorites_sorting", "recent")
        )
        return FavoritesAdapter(resources, clickHandler, browseEventListener, headerHandler, savedSorting)
    }

    /**
     * Clearing the animation first stops a running show animation, whose end listener would
     * otherwise set the button back to visible.
     */
    private fun hideFab() {
        (binding!!.d_2 as FloatingActionButton).clearAnimation()
        (binding!!.d_2 as FloatingActionButton).visibility = View.GONE
    }

    /**
     * Orientation 2 is Android's landscape value. In landscape the empty screen's right-hand view
     * is hidden and the frame's weight drops to 0; otherwise the view is shown and the weight is
     * 1.35. Reassigning the layout params makes the new weight take effect.
     */
    private fun updateLayoutForOrientation(configuration: Configuration) {
        val nothingFoundFrameLayoutParams =
            (binding!!.e as ScreenBinding).frame.layoutParams as LinearLayout.LayoutParams
        if (configuration.orientation == 2) {
            ((binding!!.e as ScreenBinding).rightView as IntroPhoneLayout).visibility = View.GONE
            nothingFoundFrameLayoutParams.weight = 0.0f
        } else {
            ((binding!!.e as ScreenBinding).rightView as IntroPhoneLayout).visibility = View.VISIBLE
            nothingFoundFrameLayoutParams.weight = 1.35f
        }

        (binding!!.e as ScreenBinding).frame.layoutParams = nothingFoundFrameLayoutParams
    }

    /**
     * Stores the new state before acting on it. STATE_LOADING_CLEAR renders the screen as empty,
     * which hides the floating button; content and error render it as non-empty. Any other value
     * is stored without refreshing the view.
     */
    fun setState(activity: MainActivity, state: Int) {
        this.state = state
        if (state == STATE_NONE) throw NullPointerException()
        when (state) {
            STATE_LOADING_CLEAR -> {
                refreshViewState(activity, true)
            }

            STATE_CONTENT, STATE_ERROR -> {
                refreshViewState(activity, false)
            }
        }
    }

    override fun onAttachContent(activity: MainActivity) {
        saveScrollPosition(activity)
    }

    /**
     * Reports the adapter's data count when the fragment is not attached and active, or when
     * DataManager says its data is loaded. When attached and active but not loaded, it reports 0.
     */
    override fun getItemCount(): Int {
        var count = 0
        if (!isAttachedAndActive()
            || DataManager.getInstance().isLoaded((this as Any) is TopPicksFragment, true)
        ) {
            count = adapter!!.dataCount
        }
        return count
    }

    override fun size2(): Int {
        return 0
    }

    /**
     * Moves the floating button left so that it clears any overlay rectangle covering its
     * bottom-right position. A null overlay list restores the default margin.
     */
    override fun adjustOverlayMargins(
        activity: MainActivity,
        overlays: List<Rect>?,
        container: ViewGroup?,
        contentView: View?
    ) {
        super.adjustOverlayMargins(activity, overlays, container, contentView)

        val fab: View = binding!!.d_2 as FloatingActionButton
        val lp = fab.layoutParams as ViewGroup.MarginLayoutParams

        var fabWidth = fab.width
        var fabHeight = fab.height
        // measure(0, 0) passes unspecified measure specs, so the button reports its natural size
        // before the first layout.
        if (fabWidth == 0 || fabHeight == 0) {
            // Layouting not completed yet. Manually measure dimensions.
            fab.measure(0, 0)
            fabWidth = fab.measuredWidth
            fabHeight = fab.measuredHeight
        }

        var defaultMargin = fabMargin
        if (overlays == null) {
            if (lp.rightMargin != defaultMargin) {
                lp.rightMargin = defaultMargin
                fab.layoutParams = lp
            }
            return
        }

        // The button's area is placed fabMargin in from the root's right and bottom edges, which
        // matches where the default margins put it.
        val root = activity.getRootContainer()
        val fabRect = Rect()
        fabRect.right = root.width - fabMargin
        fabRect.left = fabRect.right - fabWidth
        fabRect.bottom = root.height - fabMargin
        fabRect.top = fabRect.bottom - fabHeight

        for (rect in overlays) {
            if (Rect.intersects(fabRect, rect)) {
                // Each overlay is tested against the whole FAB area. For example, with a root
                // width of 1080, a fabMargin of 48 and an overlay whose left edge is at 900, the
                // margin becomes max(1080 - 900 + 48, 48) = 228.
                defaultMargin = Math.max(root.width - rect.left + fabMargin, defaultMargin)
            }
        }

        // The params are reassigned only on a change, which avoids a relayout on every overlay
        // pass.
        if (lp.rightMargin != defaultMargin) {
            lp.rightMargin = defaultMargin
            fab.layoutParams = lp
        }
    }

    /**
     * Does nothing while a request is pending, so repeated calls from events, onLoadFinish or
     * resetBrowse cannot stack loads. An anonymous user gets the session prompt instead of a load.
     */
    override fun onLoadStart(activity: MainActivity) {
        if (!isAttachedAndActive()) return

        if (watchlistRequest == null) {
            if (!StorageHolder.INSTANCE.isLoggedIn()) {
                AnalyticsTracker.logMessage("Attempt to load watchlist by anonymous user")
                if (this.refreshing) this.cancelRefresh()
                activity.showSessionExpired(ReferenceKind.REF_CONTENT, null)
                return
            }
            // Passes the newest of the two logger timestamps, the same value the event handlers
            // later compare against the returned data's timestamp.
            watchlistRequest = this.viewModel.loadWatchlist(
                refreshing,
                maxOf(HistoryLogger.instance.timestamp, EventFlags.INSTANCE.timestamp)
            )
            // With items already shown, the load runs behind the pull-refresh indicator; with none
            // shown, the screen switches to its blank loading state.
            if (adapter!!.dataCount > 0) {
                this.startRefresh()
            } else {
                this.setState(activity, STATE_LOADING_CLEAR)
            }
        }
    }

    /**
     * Builds a one-line status for crash reports: Y or N for a pending request and a running load
     * task, plus the list size, the pull-refresh and swipe-view flags, and DataManager's own debug
     * text.
     */
    private fun computeDebugInfo(): String {
        var watchListSize = viewModel.watchlistState.value?.data?.watchlist?.size
        var pullRefresh = this.refreshing
        val s0 = if ((watchlistRequest != null)) "Y" else "N"
        val s1 = if ((loadTask != null)) "Y" else "N"
        val s2 = (binding!!.f as SwipeRefreshLayout).isRefreshing
        var debugInfo = DataManager.getInstance().debugInfo
        return "Watchlist, J:" + watchListSize + ", P:" + pullRefresh + ", R: " + s0 + ", F: " + s1 + ", V: " + s2 + ", " + debugInfo
    }

    override fun clearLoadTask() {
        // loadTask is reset even when the fragment is detached; only the crash report depends on
        // being attached.
        loadTask = null

        if (!isAttachedAndActive()) {
            return
        }

        val s1 = this.computeDebugInfo()

        // The exception is recorded, not thrown, so the app keeps running and the report carries
        // the status text as its message.
        val excp = TimeoutException(s1)
        FirebaseCrashlytics.getInstance().recordException(excp)
    }

    /**
     * Ending one load calls onLoadStart, which issues a new request only when no request is
     * pending.
     */
    override fun onLoadFinish(activity: MainActivity) {

        onLoadStart(activity)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (!isAttachedAndActive()) return

        updateLayoutForOrientation(newConfig)
    }

    /**
     * Both animations load with the application context, so they do not depend on the fragment
     * being attached. Each gets its own listener instance that points back to this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = Application.instance
        val r = resources
        this.fabMargin = r.getDimensionPixelSize(R.dimen.activity_vertical_margin)

        val animIn = AnimationUtils.loadAnimation(context, R.anim.fab_open)
        animIn.setAnimationListener(WatchlistFragment.FabAnimationListener(this))
        this.fabShowAnimation = animIn

        val animOut = AnimationUtils.loadAnimation(context, R.anim.fab_close)
        animOut.setAnimationListener(WatchlistFragment.FabAnimationListener(this))
        this.fabHideAnimation = animOut
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is inflated with no parent and is not attached; the fragment machinery adds the
        // returned view itself.
        val root = inflater.inflate(R.layout.activity_watchlist, null, false)

        // Each required child is looked up by id, and a missing one throws right away with the
        // resource name in the message.
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val contentView = ViewBindings.findChildViewById<SizeAwareRecyclerView>(root, R.id.content_view)
            ?: throw missingView(root, R.id.content_view)
        val fab = ViewBindings.findChildViewById<FloatingActionButton>(root, R.id.fab)
            ?: throw missingView(root, R.id.fab)
        val nothingFound = ViewBindings.findChildViewById<View>(root, R.id.nothing_found)
            ?: throw missingView(root, R.id.nothing_found)

        // These ids are looked up inside the empty-screen view, not the root.
        val phoneLayout = ViewBindings.findChildViewById<IntroPhoneLayout>(nothingFound, R.id.phone_layout)
            ?: throw missingView(nothingFound, R.id.phone_layout)
        val phoneLayoutWrapper = ViewBindings.findChildViewById<FrameLayout>(nothingFound, R.id.phone_layout_wrapper)
            ?: throw missingView(nothingFound, R.id.phone_layout_wrapper)
        val push1 = ViewBindings.findChildViewById<RelativeLayout>(nothingFound, R.id.push1)
            ?: throw missingView(nothingFound, R.id.push1)
        val push2 = ViewBindings.findChildViewById<RelativeLayout>(nothingFound, R.id.push2)
            ?: throw missingView(nothingFound, R.id.push2)
        val pushIcon1 = ViewBindings.findChildViewById<RelativeLayout>(nothingFound, R.id.push_icon1)
            ?: throw missingView(nothingFound, R.id.push_icon1)
        val pushIcon2 = ViewBindings.findChildViewById<RelativeLayout>(nothingFound, R.id.push_icon2)
            ?: throw missingView(nothingFound, R.id.push_icon2)
        val pushTitle1 = ViewBindings.findChildViewById<TextView>(nothingFound, R.id.push_title1)
            ?: throw missingView(nothingFound, R.id.push_title1)
        val pushTitle2 = ViewBindings.findChildViewById<TextView>(nothingFound, R.id.push_title2)
            ?: throw missingView(nothingFound, R.id.push_title2)
        val text = ViewBindings.findChildViewById<TextView>(nothingFound, androidx.media.R.id.text)
            ?: throw missingView(nothingFound, androidx.media.R.id.text)
        val text2 = ViewBindings.findChildViewById<RobotoTextView>(nothingFound, androidx.media.R.id.text2)
            ?: throw missingView(nothingFound, androidx.media.R.id.text2)
        val nothingFoundBinding = ScreenBinding(
            nothingFound as LinearLayout, phoneLayout, phoneLayoutWrapper, push1, push2,
            pushIcon1, pushIcon2, pushTitle1, pushTitle2, text, text2
        )

        val refreshView = ViewBindings.findChildViewById<SwipeRefreshLayout>(root, R.id.refresh_view)
            ?: throw missingView(root, R.id.refresh_view)

        // The binding must exist before setupAdLayout and before any getter that reads it.
        this.binding = a_2(root as FrameLayout, contentView, fab, nothingFoundBinding, refreshView, 4)

        this.setupAdLayout(binding!!.d(), mainActivity, inflater, savedInstanceState)
        // The item animator is created here, not in onCreate, so each new view gets a fresh one;
        // it is released in onDestroyView.
        this.itemAnimator = WatchlistItemAnimator()
        return binding!!.d()
    }

    /**
     * The pager callback is unregistered first, while the parent can still be reached. The binding
     * is cleared only after super.onDestroyView returns, so code run during that call still finds
     * it.
     */
    override fun onDestroyView() {
        val parent = this.parentFragment as MainTabsFragment?
            ?: throw IllegalStateException("Fragment is not attached to its parent")

        (parent.binding.c as ViewPager2).unregisterOnPageChangeCallback(pageChangeCallback)

        this.loader = null

        super.onDestroyView()

        this.binding = null
        this.watchlistRequest = null
        this.itemAnimator = null
    }

    /**
     * The data is reloaded when it is older than the newest logger timestamp. Otherwise, once
     * WatchlistHolder.defaults is empty, a running pull-refresh is stopped or a blank loading
     * screen becomes content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FavoritesChangedEvent) {
        val data = this.viewModel.watchlistState.value?.data
        if (isAttachedAndActive() && StorageHolder.INSTANCE.isLoggedIn() && data != null) {
            val timestamp = maxOf(
                HistoryLogger.instance.timestamp,
                EventFlags.INSTANCE.timestamp
            )
            if (data.timestamp < timestamp) {
                val context = this.mainActivity
                this.onLoadStart(context)
            } else if (WatchlistHolder.defaults.isEmpty) {
                if (refreshing) {
                    this.cancelRefresh()
                } else if (state == STATE_LOADING_CLEAR) {
                    this.setState(this.mainActivity, STATE_CONTENT)
                }
            }
        }
    }

    /**
     * Same decision as the favorites handler, except that the finishing branch is gated by
     * SyncFlags.INSTANCE.isIdle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WatchlistChangedEvent) {
        val data = this.viewModel.watchlistState.value?.data
        if (isAttachedAndActive() && StorageHolder.INSTANCE.isLoggedIn() && data != null) {
            val timestamp = maxOf(
                HistoryLogger.instance.timestamp,
                EventFlags.INSTANCE.timestamp
            )
            // This mirrors the favorites handler but waits on the movie queue (SyncFlags) instead
            // of the show queue.
            if (data.timestamp < timestamp) {
                val context = this.mainActivity
                this.onLoadStart(context)
            } else if (SyncFlags.INSTANCE.isIdle) {
                if (this.refreshing) {
                    this.cancelRefresh()
                } else if (state == STATE_LOADING_CLEAR) {
                    this.setState(this.mainActivity, STATE_CONTENT)
                }
            }
        }
    }

    /**
     * For a movie or a show whose stored state or flag is missing, the whole list is reset and
     * reloaded, unless the error was a session error. Any other event, including one with an
     * unsupported type, goes to the base handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: PlaybackErrorEvent) {
        if (!this.isAttachedAndActive()) return

        var updateVideoData = false
        val updateByUpdateVideoId = event.sourceId
        val updateVideoSource: Video.Type = event.videoType
        if (Video.Type.movie === updateVideoSource) {
            if (EventFlags.INSTANCE.getMovieState(updateByUpdateVideoId) == null || EventFlags.INSTANCE.getMovieFlag(updateByUpdateVideoId) == null) {
                updateVideoData = true
            }
        } else if (Video.Type.show === updateVideoSource) {
            if (HistoryLogger.instance.getShowState(updateByUpdateVideoId) == null || HistoryLogger.instance.getShowFlag(updateByUpdateVideoId) == null) {
                updateVideoData = true
            }
        } else {
            AnalyticsTracker.logMessage("Unsupported video type")
        }

        if (updateVideoData) {
            if (event.error !is NotLoggedInException) {
                this.resetBrowse(this.mainActivity)
            }
        } else {
            super.onEvent(event)
        }
    }

    /**
     * A signed-in user whose data is not yet loaded sees the blank loading state at once, before
     * any load has started.
     */
    override fun onStart() {
        super.onStart()

        if (StorageHolder.INSTANCE.isLoggedIn()) {
            if (DataManager.getInstance().isLoaded((this as Any) is TopPicksFragment, true)) {
                return
            }
            this.setState(this.mainActivity, STATE_LOADING_CLEAR)
        }
    }

    /**
     * The popup is dismissed so it does not outlive the visible fragment. The error is cleared on
     * the current state object in place; this does not post a new value, so observers are not
     * notified.
     */
    override fun onStop() {
        loader?.dismiss()
        viewModel.watchlistState.value?.error = null
        super.onStop()
    }

    /**
     * Sorts a copy, so the caller's list keeps its order. Entries animate only after the first
     * fill and only when FavoritesAnimationState.activeCount is 0. For example, a second fill with
     * no animations running sets animateEntries to true and then turns the item animator's change
     * animations off.
     */
    fun showWatchlist(activity: MainActivity, items: List<Favorite>) {
        val watchlist: List<Favorite> = ArrayList<Favorite>(items)
        val savedSorting: Int = com.google.firebase.concurrent.q_2.b(
            LocalPrefsHolder.instance.getPrefString("favorites_sorting", "recent")
        )
        // Sort code 1 ("recent") selects added-date order; any other code selects title order.
        // createAdapter reads the same preference, so both places must map it the same way.
        Collections.sort(
            watchlist,
            if ((savedSorting == 1)) FavoritesAdapter.sortByAddedDate else FavoritesAdapter.sortByTitle
        )

        val adapter = adapter!! as FavoritesAdapter
        adapter.watchlistSortingOrder = savedSorting

        // Entry animations start at the adapter's leading count, so the rows before that index are
        // not animated.
        val animate = !this.initialLoad && FavoritesAnimationState.activeCount == 0
        val start = adapter.getLeadingCount()
        adapter.animateEntries = animate
        adapter.animateFromPosition = start

        adapter.setItems(watchlist)
        adapter.setHasMore(false)

        if (this.adapter!!.animateEntries) {
            this.initialLoad = true
        }

        this.itemAnimator!!.animateChanges = !this.adapter!!.animateEntries

        applyWindowInsets(activity)

        // With no pending request, no queued defaults and an idle SyncFlags, the result is final
        // and the content state is shown. Otherwise more data may still arrive: an empty list
        // keeps the blank loading state, and a non-empty list is shown with the refresh indicator
        // running.
        if ((this.watchlistRequest == null) && WatchlistHolder.defaults.isEmpty && SyncFlags.INSTANCE.isIdle) {
            this.setState(activity, STATE_CONTENT)
        } else if (watchlist.isEmpty()) {
            this.setState(activity, STATE_LOADING_CLEAR)
        } else {
            this.setState(activity, STATE_CONTENT)

            this.startRefresh()
        }
    }

    /**
     * Cached data that belongs to another user, or any data held for a signed-out user, is dropped
     * before the observer is attached. This keeps the observer from showing stale data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentState = viewModel.watchlistState.value
        if (StorageHolder.INSTANCE.isLoggedIn()) {
            if (currentState != null) {
                if (StorageHolder.INSTANCE.user!!.uid != currentState.data?.userId) {
                    viewModel.clearData()
                }
            }
            hideFab()
        } else {
            if (currentState != null) {
                viewModel.clearData()
            }
            this.setState(this.mainActivity, STATE_CONTENT)
        }

        // The span lookup lets rows the adapter marks as full-width span all columns.
        this.layoutManager!!.spanSizeLookup = ItemSpanSizeLookup(this.adapter!!)

        (binding!!.d_2 as FloatingActionButton).setOnClickListener { getContentView().smoothScrollToPosition(0) }

        val configuration = resources.configuration
        // The orientation is applied once here, because onConfigurationChanged covers only later
        // changes.
        updateLayoutForOrientation(configuration)

        val parent = this.parentFragment as MainTabsFragment?
            ?: throw IllegalStateException("Fragment is not attached to its parent")

        (parent.binding.c as ViewPager2).registerOnPageChangeCallback(pageChangeCallback)

        // Each state is applied by FavoritesMenuHandler, which also frees watchlistRequest once
        // the load has ended, so onLoadStart can issue the next request.
        val stateHandler = FavoritesMenuHandler(this, 1)
        // The observer is bound to the view lifecycle, so it stops with onDestroyView and is added
        // again for each new view.
        viewModel.watchlistState.observe(viewLifecycleOwner) { watchlistState -> stateHandler.invoke(watchlistState) }
    }

    /**
     * Logs every state except 4, and in all cases returns the screen to the content state.
     */
    fun onUnexpectedState() {
        val state = this.state
        if (state != 4) {
            val stateName = com.google.firebase.concurrent.q_2.z(state)
            AnalyticsTracker.logMessage("Unexpected state: $stateName")
        }
        this.setState(this.mainActivity, STATE_CONTENT)
    }

    override fun onTransitionFinished() {
        // The tapped cell's screen is shown; the list takes taps again.
        if (state == 4) onUnexpectedState()
    }

    /**
     * Reloads when there is no data or the data belongs to another user. Data older than either
     * logger timestamp is reloaded only when no defaults are queued and SyncFlags is idle. A
     * signed-out user gets the content state.
     */
    override fun attach2(activity: MainActivity) {
        super.attach2(activity)

        // Back from the screen a tapped cell opened (state 4): the content is shown again.
        if (state == 4) onUnexpectedState()

        if (StorageHolder.INSTANCE.isLoggedIn()) {
            val uid = StorageHolder.INSTANCE.user!!.uid
            val data = this.viewModel.watchlistState.value?.data
            if (data == null || uid != data.userId) {
                this.onLoadStart(activity)
            } else if (data.timestamp < HistoryLogger.instance.timestamp || data.timestamp < EventFlags.INSTANCE.timestamp) {
                if (WatchlistHolder.defaults.isEmpty && SyncFlags.INSTANCE.isIdle) {
                    this.onLoadStart(activity)
                }
            }
        } else {
            this.setState(activity, STATE_CONTENT)
        }
    }

    /**
     * After the base update, the cached data is stamped with HistoryLogger's timestamp, so the
     * event handlers do not treat this change as newer than the data. On an unfavorite, the
     * matching tv entry is removed from both the adapter and the cached list without a reload.
     */
    override fun setShowFavorite(showId: Long, favorite: Boolean, itemName: String) {
        super.setShowFavorite(showId, favorite, itemName)

        this.viewModel.setDataTimestamp(HistoryLogger.instance.timestamp)

        if (favorite) {
            // Nothing to remove.
            return
        }

        val watchlist = this.viewModel.watchlistState.value?.data?.watchlist as MutableList<Favorite>?
            // Nothing to remove.
            ?: return
        val movedItem = watchlist.firstOrNull { element -> Video.VideoType.tv == element.videoType && element.id == showId }
            // Not found.
            ?: return

        // Entry animation is turned off so the removal does not animate the remaining rows as new
        // entries.
        val count = adapter!!.getLeadingCount()
        adapter!!.animateEntries = false
        adapter!!.animateFromPosition = count
        val idx = adapter!!.indexOfItem(movedItem)
        adapter!!.removeItemAt(idx)
        watchlist.remove(movedItem)

        AnalyticsTracker.sendGaEvent("Watchlist", null, this.getString(R.string.act_favorite_show_removed), movedItem.name, 0)

        // Removing the last entry switches to the content state, which renders the list as empty.
        if (watchlist.isEmpty()) {
            this.setState(this.mainActivity, STATE_CONTENT)
        }
    }

    /**
     * Same flow as setShowFavorite, but for movies: the data is stamped with EventFlags' timestamp
     * and only movie entries are matched.
     */
    override fun setMovieFavorite(movieId: Long, favorite: Boolean, itemName: String) {
        super.setMovieFavorite(movieId, favorite, itemName)

        this.viewModel.setDataTimestamp(EventFlags.INSTANCE.timestamp)

        if (favorite) {
            // Nothing to remove.
            return
        }

        val watchlist = this.viewModel.watchlistState.value?.data?.watchlist as MutableList<Favorite>?
            // Nothing to remove.
            ?: return
        val movedItem = watchlist.firstOrNull { element -> Video.VideoType.movie == element.videoType && element.id == movieId }
            // Not found.
            ?: return

        val count = adapter!!.getLeadingCount()
        adapter!!.animateEntries = false
        adapter!!.animateFromPosition = count
        val idx = adapter!!.indexOfItem(movedItem)
        adapter!!.removeItemAt(idx)
        watchlist.remove(movedItem)

        AnalyticsTracker.sendGaEvent("Watchlist", null, this.getString(R.string.act_favorite_unfavorite_movie), movedItem.name, 0)

        if (watchlist.isEmpty()) {
            this.setState(this.mainActivity, STATE_CONTENT)
        }
    }

    override fun getContent(): Any? {
        return this.binding
    }

    /**
     * Clears the shown items and the cached data before loading. onLoadStart still does nothing if
     * a request is pending.
     */
    override fun resetBrowse(activity: MainActivity) {
        super.resetBrowse(activity)

        this.adapter!!.clear()
        this.viewModel.clearData()
        this.onLoadStart(activity)
    }

    /**
     * Selecting any tab other than position 0 hides the floating button. Selecting position 0
     * leaves the button as it is.
     */
    private class FabPageChangeListener internal constructor(val frag: WatchlistFragment) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            if (position == 0) {
                return
            }

            frag.hideFab()
        }
    }
}
