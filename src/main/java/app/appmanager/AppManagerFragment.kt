/*
 * Shows the user's apps as a list in one page of a parent MainTabsFragment, loads them through
 * AppManagerViewModel, and merges each new result into the adapter. Loading starts in attach2
 * through onLoadStart. The two view model states are observed from onViewCreated, and new app data
 * is merged by updateApps, which either patches rows in place or hands the whole list to
 * AdapterNotifier. A coach mark on a row's overflow button is wired through layout and page-change
 * listeners while the "coach_installed_tab" preference is false, and those listeners are removed
 * on dismissal or in onDestroyView. The binding and adapter exist only between onCreateView and
 * onDestroyView, and most methods dereference them with !!, so they must be called only in that
 * window.
 */
package app.appmanager

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.browse.SourcesFragment
import app.ui2.BrowseCallbacks
import app.ui2.MainTabsFragment
import app.ui2.LayoutChangeListener as RecyclerLayoutListener
import app.ui2.ScrollEdgeEffectFactory
import app.ui2.ScrollableFragment
import app.events.AppHiddenEvent
import app.events.CoachMarkDismissed
import app.filter2.FilterManagerHolder
import app.popup.OptionsPopup
import app.ads2.AdapterNotifier
import app.ads2.AnalyticsTracker
import com.welvibex.android.data.storage.LocalPrefsHolder
import com.welvibex.android.model.appmanager.AppsData
import com.welvibex.android.view.MainActivity
import com.welvibex.android.viewmodel.appmanager.AppManagerViewModel
import com.welvibex.androidapp.R
import com.welvibex.androidapp.databinding.AppmanagerTabsBinding
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Represents the "My Apps" tab in the Left Nav.
 */
class AppManagerFragment : ScrollableFragment(), BrowseCallbacks, SourceEventListener {

    companion object {

        /**
         * Initial value of viewState; passing it to setViewState throws, so it only marks "nothing
         * set yet".
         */
        const val NO_STATE = 0

        /**
         * Only loading, content and error trigger a refresh in setViewState; VS_BROWSING is only
         * recorded, and it makes openSourceBrowse ignore further calls.
         */
        private const val VS_LOADING = 1
        private const val VS_CONTENT = 2
        private const val VS_ERROR = 3
        private const val VS_BROWSING = 4

        /**
         * The new list always starts with one LastItem followed by the apps, so three apps give
         * four items; positions from this list are one higher than positions in data.apps.
         */
        fun updateApps(fragment: AppManagerFragment, activity: MainActivity, data: AppsData) {
            val new = ArrayList<ListItem>(1 + data.apps.size)
            new += LastItem()
            new.addAll(data.apps)

            val adapter = fragment.adapter!!
            val old = adapter.items
            // A simple change needs equal sizes and, at every index, the same kind of item with
            // matching ids; for example, old [Last, A, B] against new [Last, B, A] fails at index
            // 1 and falls back to a full replace.
            var isSimpleChange = new.size == old.size
            if (isSimpleChange) {
                var i = 0
                val lastIndex = new.lastIndex
                while (i <= lastIndex) {
                    val oldItem = old[i]
                    val newItem: ListItem = new[i]
                    if (oldItem is LastItem && newItem is LastItem) {
                        // ok
                    } else if (oldItem is SourceListItem && newItem is SourceListItem) {
                        if (oldItem.itemId != newItem.itemId) {
                            // position has changed
                            isSimpleChange = false
                            break
                        }
                    } else {
                        // A LastItem paired with a SourceListItem at the same index is logged and
                        // treated as a structural change rather than patched.
                        AnalyticsTracker.logMessage("Incorrect replacement data at index $i")
                        isSimpleChange = false
                        break
                    }
                    i++
                }
            }

            /**
             * Super-fast update when the positions don't change.
             */
            if (isSimpleChange) {
                var i = 0
                val lastIndex = new.lastIndex
                while (i <= lastIndex) {
                    val oldItem = old[i]
                    val newItem: ListItem = new[i]
                    if (oldItem is LastItem && newItem is LastItem) {
                        // ok
                    } else if (oldItem is SourceListItem && newItem is SourceListItem) {
                        // notify about the change if something is different only
                        if (oldItem.hidden != newItem.hidden || newItem.logo != null && !newItem.highlighted) {
                            // A row is redrawn only when its hidden flag differs or it has a logo
                            // that is not yet highlighted, so unchanged rows cost no rebind.
                            adapter.notifyItemChanged(i)
                        }
                        // Marking the new item highlighted means that a later pass over this same
                        // object with the same logo does not notify again.
                        if (newItem.logo != null && !newItem.highlighted) {
                            newItem.highlighted = true
                        }
                    }
                    i++
                }
                // The adapter's own list object is refilled in place, so the adapter holds the new
                // items without a new list being assigned to it.
                old.clear()
                old.addAll(new)
            } else {
                // Position or type changes are left to AdapterNotifier, which receives both the
                // current list and the replacement.
                AdapterNotifier.replaceItems(adapter, old, new)
            }
            // Any successful update switches the fragment to content, including from the browsing
            // or error state.
            fragment.setViewState(activity, VS_CONTENT)

            fragment.refreshViewState(activity, false)
        }
    }

    // Binding

    private var binding: AppmanagerTabsBinding? = null

    // State

    private var viewState = NO_STATE
    /**
     * Holds the running getApps job; onLoadStart does not start a second one while this is active,
     * and onDestroyView drops the reference.
     */
    var appsJob: Job? = null
    @JvmField var pendingJob: Job? = null

    // Data

    @JvmField var adapter: AppManagerAdapter? = null

    // Coach mark

    private var pageChangeCallback: TabPageCallback? = null
    private var recyclerLayoutListener: RecyclerLayoutListener? = null
    @JvmField var coachMarkLayoutListener: LayoutChangeListener? = null
    @JvmField var coachMarkAnchorView: View? = null

    @JvmField var subscription: OptionsPopup? = null
    @JvmField var dialog: Dialog? = null

    /**
     * Jobs keyed by a long id; emptied in onDestroyView together with the other job references.
     */
    val positionsById = LongSparseArray<Job>()

    /**
     * Touch support.
     */
    private val touchCallback = AppReorderCallback(this)
    /**
     * The view model is scoped to this fragment and built by NewInstanceFactory, so it needs a
     * no-argument constructor.
     */
    private val viewModelLazy = viewModels<AppManagerViewModel> { ViewModelProvider.NewInstanceFactory() }

    override fun size2(): Int = 0

    override fun getLayoutRes(): Int = R.layout.appmanager_tabs

    override fun getEmptyTitleRes(): Int? = null
    override fun getEmptyDescription(): String? = null
    override fun getEmptyIconRes(): Int? = null

    /**
     * Counts the LastItem too, and throws if called after onDestroyView has cleared the adapter.
     */
    override fun getItemCount(): Int {
        return adapter!!.items.size
    }

    override fun onError(activity: MainActivity, error: Throwable) {
        super.onError(activity, error)
        setViewState(activity, VS_ERROR)
    }

    /**
     * Stores the state first, then refreshes the view with the loading flag set only for
     * VS_LOADING.
     */
    fun setViewState(activity: MainActivity, state: Int) {
        viewState = state
        when (state) {
            NO_STATE -> {
                // Callers must pass a real state; NO_STATE is rejected with an exception.
                throw NullPointerException()
            }
            VS_LOADING -> {
                refreshViewState(activity, true)
            }
            VS_CONTENT -> {
                refreshViewState(activity, false)
            }
            VS_ERROR -> {
                refreshViewState(activity, false)
            }
        }
    }

    /**
     * Opens a SourcesFragment for the tapped app. The state is set to VS_BROWSING before the push,
     * so repeated taps are ignored until a later setViewState call changes the state again.
     */
    fun openSourceBrowse(itemId: Long) {
        if (!isAttachedAndActive) {
            return
        }

        if (viewState == VS_BROWSING) {
            // ignore the call
            return
        }

        val item = findItemById(itemId)
        if (item == null) {
            AnalyticsTracker.logMessage("Item $itemId not found")
            return
        }
        // The cast assumes the id belongs to a source row; the id of a LastItem would throw here.
        item as SourceListItem
        val s = item.source
        AnalyticsTracker.sendGaEvent("App Manager", "Left Nav", s.name + " browse button pressed", "", 0)

        // Filters are cleared before the new browse screen is created, so it starts without
        // filters left over from earlier browsing.
        FilterManagerHolder.instance.clear()
        val sourceBrowseFragment = SourcesFragment().apply {
            arguments = Bundle().apply {
                putLong("sourceId", s.id)
                putString("title", s.name)
            }
        }
        val activity = mainActivity
        setViewState(activity, VS_BROWSING)
        mainActivity.pushFragment(sourceBrowseFragment)
    }

    /**
     * Returns null when the adapter has no row with this id.
     */
    fun findItemById(itemId: Long): ListItem? {
        val adapter = adapter!!
        val position = adapter.findPositionById(itemId) ?: return null
        return this.adapter!!.getItem(position)
    }

    /**
     * Returns the 1-based index, within myApps.source, of the nearest earlier adapter row that
     * belongs to My Apps, or 0 when no such row precedes it. For example, with source ids [10, 20,
     * 30] and adapter rows [Last, 20, 99, X], X scans back past 99, finds 20, and gets 2. It
     * returns null if My Apps is not loaded, the id is not in the adapter, or the found row is
     * missing from the source list.
     */
    fun findMyAppsPosition(itemId: Long): Int? {
        val state = getViewModel().appsState.value
        val myApps = state?.appsData?.myApps
        if (myApps == null) {
            AnalyticsTracker.logMessage("My Apps are not available")
            return null
        }
        val position = adapter!!.findPositionById(itemId) ?: return null
        val prev = if (position == 0) {
            null
        } else {
            var found: ListItem? = null
            for (i in (position - 1) downTo 0) {
                if (adapter!!.getItem(i).itemId in myApps.source.map { it.id }) {
                    found = adapter!!.getItem(i)
                    break
                }
            }
            found
        }
        if (prev == null) {
            return 0
        }
        var counter = 0
        myApps.source.forEach {
            counter++
            if (it.id == prev.itemId) {
                return counter
            }
        }
        AnalyticsTracker.logMessage("Not hidden app in adapter not found in My Apps")
        return null
    }

    /**
     * Throws IllegalStateException when there is no parent, and fails the cast if the parent is a
     * different fragment type.
     */
    fun getAppManagerTabs(): MainTabsFragment {
        return (parentFragment as MainTabsFragment?) ?: throw IllegalStateException("AppManagerTabs is not attached to its parent")
    }

    fun getViewModel(): AppManagerViewModel {
        return viewModelLazy.value
    }

    /**
     * Ignores the call while a previous load is still active, so repeated attaches do not start
     * duplicate requests.
     */
    override fun onLoadStart(activity: MainActivity) {
        if (appsJob?.isActive == true) {
            return
        }
        appsJob = getViewModel().getApps()
    }

    /**
     * Auto-scroll applies only while the parent's ViewPager2 shows page 0.
     */
    override fun isAutoScroll(): Boolean {
        val mainTabs = (parentFragment as MainTabsFragment?) ?: throw IllegalStateException("Fragment is not attached to its parent")
        return (mainTabs.binding.c as ViewPager2).currentItem == 0
    }

    override fun onLoadFinish(activity: MainActivity) {
    }

    /**
     * Shows the overflow coach mark only after several checks pass: the fragment is active, no
     * other coach mark helper is present, the list has laid-out rows with a width, this page sits
     * at the left edge of the main content, and an app row is present.
     */
    fun showCoachMark() {
        if (!isAttachedAndActive) {
            return
        }
        val activity = mainActivity
        if (activity.destroyed || activity.hasCoachmarkHelper()) {
            return
        }
        val lastCreatedChild = binding!!.contentView.childCount == 0
        val notVisible = binding!!.contentView.width == 0
        if (lastCreatedChild || notVisible) {
            return
        }
        // don't show if AppManagerFragment is not the active page
        val mainTabsView = activity.binding.mainContent
        val v = Rect()
        binding!!.root.getDrawingRect(v)
        mainTabsView.offsetDescendantRectToMyCoords(binding!!.root, v)
        // A nonzero left offset means the pager has this page shifted sideways, for example by a
        // full screen width, so it is not the visible page.
        if (v.left != 0) {
            return
        }
        var appRowView: View? = null
        val childCount = binding!!.contentView.childCount
        for (i in 0 until childCount) {
            val child = binding!!.contentView.getChildAt(i)
            if (child.id == R.id.app_row) {
                appRowView = child
                break
            }
        }
        if (appRowView == null) {
            return
        }
        // The list layout listener only waits for a usable row, so it is removed once the coach
        // mark is about to be shown.
        if (recyclerLayoutListener != null) {
            binding!!.contentView.removeOnLayoutChangeListener(recyclerLayoutListener)
            recyclerLayoutListener = null
        }
        val menuButton: View = appRowView.findViewById(R.id.overflow)!!
        // Any listener left on a previous anchor is detached first, so at most one anchor carries
        // it.
        coachMarkAnchorView?.removeOnLayoutChangeListener(coachMarkLayoutListener)
        coachMarkLayoutListener = LayoutChangeListener(this, activity, 0)
        menuButton.addOnLayoutChangeListener(coachMarkLayoutListener)
        val coachMark = activity.getCoachmarkHelper()
        coachMark.anchor = menuButton
        coachMark.parentView = mainTabsView
        coachMark.container = binding!!.coachMarkContainer
        coachMark.alignRight = true
        coachMark.arrowOffset = Int.MIN_VALUE
        coachMark.messageId = R.string.coachMark_app_overflow
        coachMark.show()
        coachMarkAnchorView = menuButton
    }

    /**
     * Loading begins as soon as the fragment is attached, before its view exists.
     */
    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        onLoadStart(activity)
    }

    /**
     * The adapter receives the top inset. The coach-mark listeners are registered only while the
     * preference is false, and ItemTouchHelper enables the touch callback's reorder gestures on
     * the list.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AppmanagerTabsBinding.inflate(inflater).also {
            setupAdLayout(it.root, mainActivity, inflater, savedInstanceState)
        }
        adapter = AppManagerAdapter(this, topInset)
        val lm = LinearLayoutManager(context)
        binding!!.contentView.layoutManager = lm
        binding!!.contentView.adapter = adapter
        binding!!.contentView.edgeEffectFactory = ScrollEdgeEffectFactory(this)
        if (!LocalPrefsHolder.instance.getPrefBoolean("coach_installed_tab")) {
            recyclerLayoutListener = RecyclerLayoutListener(this, 3)
            binding!!.contentView.addOnLayoutChangeListener(recyclerLayoutListener)

            pageChangeCallback = TabPageCallback(this)
            (getAppManagerTabs().binding.c as ViewPager2).registerOnPageChangeCallback(pageChangeCallback!!)
        }
        ItemTouchHelper(touchCallback).attachToRecyclerView(binding!!.contentView)
        return binding!!.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppHiddenEvent) {
        if (!isAttachedAndActive) {
            return
        }
        val itemId = event.itemId
        val position = adapter!!.findPositionById(itemId)
        if (position == null) {
            AnalyticsTracker.logMessage("Item $itemId not found in the adapter")
            return
        }

        val item = adapter!!.getItem(position) as SourceListItem
        item.hidden = event.hidden
        adapter!!.notifyItemChanged(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoachMarkDismissed) {
        // While the preference is still false, another attempt is made to show the coach mark;
        // once it is true, the page callback and anchor listener are detached.
        if (!LocalPrefsHolder.instance.getPrefBoolean("coach_installed_tab")) {
            showCoachMark()
        } else {
            if (pageChangeCallback != null) {
                (getAppManagerTabs().binding.c as ViewPager2).unregisterOnPageChangeCallback(pageChangeCallback!!)
                pageChangeCallback = null
            }
            if (coachMarkLayoutListener != null) {
                if (coachMarkAnchorView != null) {
                    coachMarkAnchorView!!.removeOnLayoutChangeListener(coachMarkLayoutListener)
                } else {
                    AnalyticsTracker.logMessage("coachMarkAnchorView is unexpectedly null")
                }
                coachMarkLayoutListener = null
                coachMarkAnchorView = null
            }
        }
        super.onEvent(event)
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop with the view; the app list and the edit
     * state go to separate AppsStateHandler instances tagged 0 and 1.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewModel().appsState.observe(viewLifecycleOwner, FunctionObserver(1, AppsStateHandler(this, 0)))
        getViewModel().appsEditState.observe(viewLifecycleOwner, FunctionObserver(1, AppsStateHandler(this, 1)))
    }

    override fun getScrollView(): View = binding!!.contentView

    override fun getToolbarView(): View? {
        return null
    }

    override fun getKey(): String {
        return "App Manager"
    }

    override fun getContent(): Any? = binding

    /**
     * The parent must still be reachable through getAppManagerTabs while the page callback is
     * unregistered. The RecyclerView is detached from the adapter before both references are
     * dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        appsJob = null
        pendingJob = null
        positionsById.clear()
        if (pageChangeCallback != null) {
            (getAppManagerTabs().binding.c as ViewPager2).unregisterOnPageChangeCallback(pageChangeCallback!!)
            pageChangeCallback = null
        }
        if (recyclerLayoutListener != null) {
            binding!!.contentView.removeOnLayoutChangeListener(recyclerLayoutListener)
            recyclerLayoutListener = null
        }
        if (coachMarkLayoutListener != null) {
            if (coachMarkAnchorView != null) {
                coachMarkAnchorView!!.removeOnLayoutChangeListener(coachMarkLayoutListener)
            } else {
                AnalyticsTracker.logMessage("coachMarkAnchorView is unexpectedly null")
            }
            coachMarkLayoutListener = null
            coachMarkAnchorView = null
        }

        // explicitly disconnect for GC
        binding!!.contentView.adapter = null
        adapter = null
        binding = null
    }

    /**
     * Clears the error field on the current value of both states and dismisses any open options
     * popup.
     */
    override fun onStop() {
        super.onStop()
        getViewModel().appsEditState.value?.error = null
        getViewModel().appsState.value?.error = null
        subscription?.dismiss()
    }
}
