/*
 * Shows a paged, filterable list of videos for one filter group named in the fragment arguments.
 * onCreate reads the group, its purpose and the original request, and the lazily built viewModel
 * captures those values. onViewCreated observes filteredContentState, and handleContentStateEvent
 * routes each update to handleLoadedContent or handleLoadError. onLoadStart asks the view model
 * for pages, while viewState tracks the loading phase across instance-state saves. The filter menu
 * action snapshots the current filter parameters into srcFilterBackup before pushing
 * FilteringFragment, and attach2 reapplies that snapshot once when this fragment is attached
 * again.
 */
package app.browse.filter

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView

import app.ads2.AnalyticsTracker
import app.ads2.BrowseSelectionListener
import app.ads2.VideoUtils
import app.animation.WatchlistItemAnimator
import app.browse.BaseBrowseFragment
import app.browse.BrowseAdapter
import app.browse.ClickHandler
import app.callbacks.DeviceIdentifiers
import app.config.DataManager
import app.data.index.PlaybackErrorEvent
import app.filter2.FilterKeyType
import app.filter2.FilterManagerHolder
import app.filter2.GroupKey
import app.intro.ReferenceKind
import app.toppicks.TopPicksFragment
import app.ui2.BaseAdFragment
import app.ui2.BaseListFragment
import app.ui2.ListContentHost
import app.ui2.NavigationAware

import com.google.android.gms.internal.pal.v3_2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.api.NotLoggedInException
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.ObjectWithId
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.filtering.FilteredContentState
import com.welvibex.android.view.MainActivity
import com.welvibex.android.view.widgets.SizeAwareRecyclerView
import com.welvibex.android.viewmodel.filtering.FilteredContentViewModel
import com.welvibex.androidapp.R

import kotlinx.coroutines.Job

import java.util.concurrent.CancellationException

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Browses the content matching a filter group.
 */
class FilteredBrowseFragment : BaseBrowseFragment(),
    ListContentHost, NavigationAware, MenuProvider, BrowseSelectionListener {

    /**
     * Set in onCreate, and "" when the argument is absent; it keys the view model, the adapter
     * section and the filter parameter lookup.
     */
    private lateinit var filterGroupName: String
    /**
     * Stays null unless the arguments contain the key; the similars purpose hides the filter menu
     * item.
     */
    private var filterGroupPurpose: GroupKey? = null
    /**
     * Derived from the group name; it selects the column count, the empty-state resources and
     * which browse attach2 reapplies.
     */
    private var contentType: FilterKeyType? = null
    private var binding: v3_2? = null

    private var title: String? = null
    private var originalRequest: String? = null
    private var itemAnimator: WatchlistItemAnimator? = null

    /**
     * Query-string URI written when the filter button is pressed, consumed once by attach2 and
     * then cleared; it survives instance-state saves.
     */
    private var srcFilterBackup: String? = null
    /**
     * Lets onLoadStart skip a new page request while the previous one is still active.
     */
    private var contentLoadJob: Job? = null
    /**
     * Last state given to setViewState; null tells onLoadStart that this is the first load of the
     * fragment instance.
     */
    private var viewState: LoadState? = null
    /**
     * Records that the entry animation has played, so the first content after a restore is not
     * animated again.
     */
    private var radialShown: Boolean = false
    /**
     * Size of the last delivered list, compared against the next one to choose between replacing
     * and appending; reset to 0 in onViewCreated.
     */
    private var loadedCount: Int = 0

    /**
     * Created after onCreate has read the group, its purpose and the original request from the
     * arguments.
     */
    val viewModel: FilteredContentViewModel by viewModels {
        // The factory reads filterGroupName on first access, so touching viewModel before onCreate
        // throws because the lateinit field is unset.
        viewModelFactory { initializer { FilteredContentViewModel(filterGroupName, filterGroupPurpose, originalRequest) } }
    }
    /**
     * Every position reports the same section, the filter group name.
     */
    private val selectionCallbacks = object : BrowseSelectionProvider(this) {
        override fun getSection(position: Int): String {
            return filterGroupName
        }

        override fun getSelectionListener(): BrowseSelectionListener {
            return this@FilteredBrowseFragment
        }
    }

    override fun getToolbarView(): View? = null

    override fun clearCacheFiles() {
        super.clearCacheFiles()
        viewModel.clear()
    }

    override fun getKey(): String = "Filtered Browse"

    override fun isMainScreen(): Boolean = false

    override fun isAutoScroll(): Boolean = true

    override fun isSwipeRefreshEnabled(): Boolean = true

    override fun getContent(): Any? = binding

    /**
     * With the adapter emptied, onLoadStart sees a data count of 0 and switches to
     * INITIAL_LOADING, unless its endReached or active-job guards return first.
     */
    override fun resetBrowse(activity: MainActivity) {
        super.resetBrowse(activity)
        adapter!!.clear()
        viewModel.clear()
        onLoadStart(activity)
    }

    override fun createAdapter(): BrowseAdapter = BrowseAdapter(resources,
        ClickHandler(1, selectionCallbacks), actionHandler, null, getColumnCountResId())

    override fun getColumnCountResId(): Int {
        // A null content type falls through to the default column count.
        return when (contentType) {
            FilterKeyType.tv    -> R.integer.browse_episodes_column_number
            FilterKeyType.movie -> R.integer.browse_clips_column_number
            else                -> R.integer.browse_column_number
        }
    }

    override fun getContentView(): SizeAwareRecyclerView = binding!!.c as SizeAwareRecyclerView

    override fun getLayoutRes(): Int = throw NullPointerException()

    override fun getItemAnimator(): RecyclerView.ItemAnimator = itemAnimator!!

    override fun getPrimaryCallbacks(): Function1<*, *> = selectionCallbacks
    override fun getSecondaryCallbacks(): Function1<*, *>? = null

    /**
     * Only three states call updateViewState, with true for initial loading; any other state, such
     * as SHOWING_ERROR, is just recorded.
     */
    fun setViewState(activity: MainActivity, state: LoadState) {
        viewState = state
        when (state) {
            LoadState.INITIAL_LOADING -> updateViewState(activity, true)
            LoadState.NAVIGATING_OUT  -> updateViewState(activity, false)
            LoadState.SHOWING_CONTENT -> updateViewState(activity, false)
            else -> {}
        }
    }

    override fun size2(): Int = 0

    override fun onLoadFinish(activity: MainActivity) {
        onLoadStart(activity)
    }

    override fun getItemCount(): Int = adapter!!.getDataCount()

    /**
     * The three empty-state methods use movie resources only for movie groups; every other type,
     * null included, gets the show resources.
     */
    override fun getEmptyTitleRes(): Int? {
        return if (contentType === FilterKeyType.movie)
            R.string.no_movies_available
        else R.string.no_shows_available
    }

    override fun getEmptyDescription(): String {
        val res = if (contentType === FilterKeyType.movie)
            R.string.no_movies_available_desc
        else R.string.no_shows_available_desc
        return getString(res)
    }

    override fun getEmptyIconRes(): Int? {
        return if (contentType === FilterKeyType.movie)
            R.drawable.no_movie_logo
        else R.drawable.no_show_logo
    }

    override fun onLoadStart(activity: MainActivity) {
        // A refresh bypasses both guards, so it starts a request even at the end of the list or
        // while a page is still loading.
        if (!refreshing) {
            if (viewModel.endReached) return
            if (contentLoadJob?.isActive == true) return
        }

        // Captured before setViewState can change it, so the reset flag reflects whether any state
        // existed before this call.
        val state = viewState
        if (adapter!!.getDataCount() == 0) {
            // There is no content yet, switch to the initial loading state
            setViewState(activity, LoadState.INITIAL_LOADING)
        } else if (refreshing) {
            adapter!!.setHasMore(false)
        }

        // Page size is spanCount times 7, so 3 columns give 21 items; the second argument is true
        // when refreshing or when no view state existed yet.
        contentLoadJob = viewModel.loadFilteredContentPage(spanCount * 7,
            refreshing || state == null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        title = args.getString("filter_name")
        filterGroupName = args.getString("filterGroup", "")
        // The purpose is parsed only when present, so a missing argument leaves it null rather
        // than parsing "".
        if (args.containsKey("filterGroupPurpose")) {
            filterGroupPurpose = GroupKey.fromQuery(
                args.getString("filterGroupPurpose", ""))
        }
        originalRequest = args.getString("original request")

        contentType = FilterKeyType.fromKey(filterGroupName)

        if (savedInstanceState != null) {
            // API 34 and newer use the typed getSerializable overload; older versions cast with
            // as?, so a value of the wrong type becomes null.
            viewState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                savedInstanceState.getSerializable("fragment_state", LoadState::class.java)
            else
                savedInstanceState.getSerializable("fragment_state") as? LoadState
            srcFilterBackup = savedInstanceState.getString("src_filter_backup")
            radialShown = savedInstanceState.getBoolean("radial_shown")
        }
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) =
        inflater.inflate(R.menu.filtering, menu)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedState: Bundle?): View {
        // The item animator is recreated with each view and released in onDestroyView, and
        // getItemAnimator relies on it being set.
        binding = v3_2.k(inflater)
        // Set the ad view
        setupAdLayout(binding!!.h(), mainActivity, inflater, savedState)
        // Set the ItemAnimator
        itemAnimator = WatchlistItemAnimator()

        return binding!!.h()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Dropping the job reference lets the next onLoadStart start a new request instead of
        // waiting for this one.
        contentLoadJob = null
        itemAnimator = null
    }

    /**
     * Reloads the whole list when a playback error concerns a listed item; a movie event matches
     * movie items, any other event type matches tv items, and both require the event's sourceId to
     * equal the item's show or video id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: PlaybackErrorEvent) {
        if (!isAttachedAndActive()) return
        var isFound = false
        // Starts after the leading rows so that only data rows are compared; a movie event with
        // sourceId 42 stops at the first movie item whose id is 42.
        for (i in adapter!!.getLeadingCount() until adapter!!.getDataCount()) {
            val item: ObjectWithId = adapter!!.getItem(i)!!
            isFound = if (event.videoType === Video.Type.movie)
                (VideoUtils.getVideoType2(item) === Video.VideoType.movie
                        && event.sourceId == VideoUtils.getShowOrVideoId(item))
            else (VideoUtils.getVideoType2(item) === Video.VideoType.tv
                    && event.sourceId == VideoUtils.getShowOrVideoId(item))
            if (isFound) break
        }
        // A NotLoggedInException does not trigger a reload, even for a matching item.
        if (isFound && !(event.error is NotLoggedInException)) {
            resetBrowse(mainActivity)
        }
    }

    override fun onMenuClosed(menu: Menu) = super<MenuProvider>.onMenuClosed(menu)

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        val activity = mainActivity

        when (item.itemId) {
            // Walks the back stack from index 0 upward, and entries without a name or a fragment
            // are reported to Crashlytics and skipped. The first fragment whose class is exactly
            // FilteringFragment marks the target, and from there on every BaseAdFragment, the
            // target included, clears its cache.
            android.R.id.home -> {
                // Try to find a FilteringFragment in the back stack and pop to it.
                var filteringEntry: FragmentManager.BackStackEntry? = null
                val fm = activity.supportFragmentManager
                val backStackCount = fm.backStackEntryCount
                if (backStackCount != 0) {
                    for (i in 0 until backStackCount) {
                        val entry: FragmentManager.BackStackEntry = fm.getBackStackEntryAt(i)
                        val fragTag = entry.name
                        if (fragTag == null) {
                            val e = IllegalStateException("Fragment without tag: $entry")

                            FirebaseCrashlytics.getInstance().recordException(e)
                            continue
                        }

                        val frag: Fragment? = fm.findFragmentByTag(fragTag)
                        if (frag == null) {
                            val e = NullPointerException("No fragment by tag: $fragTag")
                            FirebaseCrashlytics.getInstance().recordException(e)
                            continue
                        }

                        // Exact class comparison, so subclasses of FilteringFragment never match.
                        if (filteringEntry == null && frag::class.java == FilteringFragment::class.java) {
                            filteringEntry = entry
                        }

                        if (filteringEntry != null && frag is BaseAdFragment) {
                            frag.clearCacheFiles()
                        }
                    }

                    val success = if (filteringEntry != null)
                        // The inclusive flag removes the matched entry too, along with everything
                        // above it.
                        fm.popBackStackImmediate(filteringEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    else false

                    // Falls back to the activity's back handling when no entry matched or nothing
                    // was popped.
                    if (!success) {
                        mainActivity.handleBackNavigation(this)
                    }
                }
                else {
                    mainActivity.handleBackNavigation(this)
                }
                return true
            }
            // Logs the click to both analytics services before any check, so the click is counted
            // even when the fragment is not active.
            R.id.action_filter -> {
                AnalyticsTracker.sendGaEvent("App Bar", null, "Filter Button "
                                + "Clicked", "Filtered Section", /*eventValue=*/0)
                AnalyticsTracker.logAmplitudeEvent("Filter Button Clicked", null)

                if (this@FilteredBrowseFragment.isAttachedAndActive()) {
                    // Each selected parameter becomes a query parameter on the base URI, so
                    // {genre=drama, sort=popular} yields base?genre=drama&sort=popular.
                    val selectedKeys = FilterManagerHolder.instance.getParams(filterGroupName, /*skipKeys=*/true) as HashMap<String, String>
                    val builder = Uri.parse(DeviceIdentifiers.tokenSalt)
                            .buildUpon()
                    for (key: String in selectedKeys.keys) {
                        builder.appendQueryParameter(key, selectedKeys[key])
                    }
                    srcFilterBackup = builder.build().toString()
                    val args = Bundle()
                    args.putString("filterGroup", filterGroupName)
                    args.putBoolean("from_browse_sections", false)
                    val fragment: Fragment = FilteringFragment()
                    fragment.arguments = args
                    mainActivity.pushFragment(fragment)
                }
            }
            R.id.action_search -> activity.openSearch()
            else -> {}
        }
        // The filter and search actions also fall through to false.
        return false
    }

    override fun onPrepareMenu(menu: Menu) {
        val filterItem = menu.findItem(R.id.action_filter)
        // The filter item appears only for movie or tv groups whose purpose is not similars, and
        // then only when DataManager reports its data as loaded.
        if ((contentType === FilterKeyType.movie || contentType === FilterKeyType.tv)
            && filterGroupPurpose !== GroupKey.similars) {
            val dataManager = DataManager.getInstance()
            filterItem.setVisible(dataManager.isLoaded((this as Any) is TopPicksFragment, true))
        } else {
            filterItem.setVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        mainActivity.getToolbar().setTitle(title)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // viewState may be null and is saved as such, while srcFilterBackup is written only when
        // set, so onCreate reads null otherwise.
        outState.putSerializable("fragment_state", viewState)
        outState.putBoolean("radial_shown", radialShown)
        if (srcFilterBackup != null) outState.putString("src_filter_backup", srcFilterBackup)
    }

    override fun onStop() {
        super.onStop()
        // Clear any pending error
        val contentData = viewModel.filteredContentState.value
        // LiveData redelivers its last value to a restarted observer, and clearing the error keeps
        // an old failure from being handled again.
        if (contentData != null) contentData.error = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With the count at 0, the first list delivered to the new view goes in from position 0
        // and triggers restoreScroll.
        loadedCount = 0

        // Tied to the view lifecycle, so updates stop after onDestroyView and the current value
        // arrives when the view starts.
        viewModel.filteredContentState.observe(viewLifecycleOwner,
            ::handleContentStateEvent)
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        activity.invalidateOptionsMenu()

        // The backup is applied to the tv or movie browse according to the content type; for other
        // types it is dropped without being applied.
        if (srcFilterBackup != null) {
            val nav = FilterManagerHolder.instance
            if (FilterKeyType.tv === contentType) {
                nav.applyTvShowBrowse(srcFilterBackup)
            } else if (FilterKeyType.movie === contentType) {
                nav.applyMovieBrowse(srcFilterBackup)
            }
            srcFilterBackup = null
        }

        // Load content if none has been loaded yet
        val contentState = viewModel.filteredContentState.value
        val model = contentState?.data
        val items = model?.content
        // A load starts only when the view model holds no items, so content that survived a
        // configuration change is not fetched again.
        if (items == null || items.size == 0) onLoadStart(activity)
    }

    override fun onTransitionFinished() {
        val state: LoadState? = viewState
        // NAVIGATING_OUT is the expected state; any other state is logged, but the fragment still
        // moves to SHOWING_CONTENT.
        if (state != LoadState.NAVIGATING_OUT) {
            AnalyticsTracker.logMessage("Unexpected state: $state")
        }

        val activity = mainActivity
        setViewState(activity, LoadState.SHOWING_CONTENT)
    }

    private fun handleContentStateEvent(event: FilteredContentState?) {
        val activity = mainActivity
        val error = event?.error
        val content = event?.data?.content
        // An error takes priority over content, and a null event or one with neither does nothing.
        if (error != null) {
            handleLoadError(activity, error)
        } else if (content != null) {
            handleLoadedContent(activity, content)
        }
    }

    private fun handleLoadedContent(activity: MainActivity, items: List<Video>) {
        // Reset any pending failure state
        if (failure != null) setFailure(null)

        val loadedCount = items.size
        val adapter = adapter!!

        // Animate the entries when refreshing or when the first content arrives
        val shouldAnimate = if (refreshing) true else (adapter.getDataCount() == 0 && !radialShown)
        val animationStart = adapter.getLeadingCount()
        adapter.animateEntries = shouldAnimate
        adapter.animateFromPosition = animationStart
        if (adapter.animateEntries) radialShown = true
        itemAnimator!!.animateChanges = !adapter.animateEntries

        // Replaces the list on a refresh or when it did not grow, so 42 items after 21 appends
        // from index 21, while 21 after 42 replaces everything.
        if (refreshing || loadedCount <= this.loadedCount) {
            adapter.setItems(items)
            if (refreshing) cancelRefresh()
            if (StorageHolder.INSTANCE.isLoggedIn())
                BaseListFragment.saveMissingEpisodes(0, items)
        }
        else {
            adapter.addItems(this.loadedCount, items)
            if (StorageHolder.INSTANCE.isLoggedIn())
                BaseListFragment.saveMissingEpisodes(this.loadedCount, items)
        }

        // Scroll is restored only for the first content delivered after the view was created.
        if (this.loadedCount == 0) {
            restoreScroll(activity)
        }

        this.loadedCount = loadedCount

        resetEndReached(viewModel.endReached)
        setViewState(activity, LoadState.SHOWING_CONTENT)
    }

    /**
     * Handles a failed attempt to load the filtered content.
     */
    private fun handleLoadError(activity: MainActivity, t: Throwable) {
        // Cancelled loads are ignored entirely, so no state changes.
        if (t !is CancellationException) {
            // An expired session stops the refresh, removes the load-more state and shows the
            // content before prompting for a new sign-in.
            if (t is NotLoggedInException) {
                if (refreshing) cancelRefresh()
                adapter!!.setHasMore(false)
                setViewState(activity, LoadState.SHOWING_CONTENT)
                activity.showSessionExpired(ReferenceKind.REF_CONTENT, /*flowContinuation=*/null)
            }
            else {
                // Only a refresh or an empty list turns into the error screen; a refresh also
                // clears the existing items, while with items already shown only the loading
                // indicator is set.
                if (refreshing || adapter!!.getDataCount() <= 0) {
                    loadedCount = 0
                    if (refreshing) {
                        cancelRefresh()
                        adapter!!.clear()
                    }
                    setFailure(t)
                    setViewState(activity, LoadState.SHOWING_ERROR)
                }
                else {
                    setLoadingIndicator(true)
                }
            }
        }
    }

    companion object {
        const val initialPosition = 0
    }
}
