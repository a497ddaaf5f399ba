package app.browse

import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.isMovieFilterGroup
import com.bumptech.glide.isShowFilterGroup
import com.google.android.datatransport.runtime.scheduling.persistence.TabsPagerBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.Application
import com.welvibex.android.data.storage.LocalPrefsHolder
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.browse.Browse
import com.welvibex.android.view.MainActivity
import com.welvibex.android.viewmodel.browse.VideoBrowseViewModel
import com.welvibex.androidapp.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui2.BaseListFragment
import app.ui2.ListContentHost
import app.ui2.Sized
import app.ui2.NavigationAware
import app.ui2.FragmentHostActivity
import app.ads2.AdapterNotifier
import app.ads2.AnalyticsTracker
import app.cache.OverlayAware
import app.ads2.ThemeColors
import app.events.CoachMarkDismissed

class BrowseFragment2 : BaseListFragment(), ListContentHost, Sized, OverlayAware, NavigationAware, MenuProvider {
    override fun getContent(): Any? {
        return binding
    }

    private var binding: TabsPagerBinding? = null

    private lateinit var filterGroupName: String

    private lateinit var title: String

    private var firstTabSelected = false

    private var loadState = LOADING
    private var tabMediator: TabLayoutMediator? = null
    private var filterLayoutListener: FilterLayoutChangeListener? = null

    private val browseViewModel: VideoBrowseViewModel by viewModels(factoryProducer = { defaultViewModelProviderFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // Both arguments are required and the !! throws if either is missing. The companion
        // factories always supply both.
        filterGroupName = args.getString("filterGroup")!!
        title = args.getString("title")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = welvibexActivity
        binding = TabsPagerBinding.inflate(inflater)
        setupAdLayout(binding!!.root, welvibexActivity, inflater, savedInstanceState)

        adapter = BrowsePagerAdapter(this, filterGroupName)

        (binding!!.pager as ViewPager2).adapter = adapter
        (binding!!.pager as ViewPager2).registerOnPageChangeCallback(pageChangeCallback)
        (binding!!.slidingTabs as TabLayout).setTabTextColors(AppCompatResources.getColorStateList(activity, R.color.tab_text_selector))
        // Theme colors must be loaded before accentColor is read.
        ThemeColors.ensureLoaded()
        (binding!!.slidingTabs as TabLayout).setSelectedTabIndicatorColor(ThemeColors.accentColor)

        tabMediator = TabLayoutMediator(
            (binding!!.slidingTabs as TabLayout),
            (binding!!.pager as ViewPager2)
        ) { tab: TabLayout.Tab, position: Int -> tab.text = adapter!!.getPageTitle(position) }

        tabMediator!!.attach()

        // If we already have browse data in the viewmodel, display it immediately
        val browse = browseViewModel.browseData.value
        // Cached data is shown at once only while unexpired. The observer registered below also
        // receives the current LiveData value once the view lifecycle is active, so the same data
        // can be displayed twice.
        if (browse != null && browse.expirationTime > System.currentTimeMillis()) {
            displayBrowse(activity, browse)
        }

        browseViewModel.browseData.observe(viewLifecycleOwner, Observer { browse: Browse -> displayBrowse(activity, browse) })
        browseViewModel.error.observe(viewLifecycleOwner, Observer { throwable: Throwable? -> setFailure(throwable) })

        return (binding!!.root as RelativeLayout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (welvibexActivity as ComponentActivity).addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        welvibexActivity.getToolbar().title = title
    }

    /**
     * Teardown happens in reverse order. Callback, adapter, layout listener and mediator are
     * released while binding is still set, and binding is cleared last because each step reads it.
     */
    override fun onDestroyView() {
        (binding!!.pager as ViewPager2).unregisterOnPageChangeCallback(pageChangeCallback)
        (binding!!.pager as ViewPager2).adapter = null
        // The listener lives on the activity's filter button, which outlives this view, so it must
        // be removed here.
        if (filterLayoutListener != null) {
            welvibexActivity.findViewById<View>(R.id.action_filter).removeOnLayoutChangeListener(filterLayoutListener)
            filterLayoutListener = null
        }
        tabMediator!!.detach()
        tabMediator = null
        binding = null
        adapter = null
        super.onDestroyView()
    }

    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        val browse = browseViewModel.browseData.value
        val now = System.currentTimeMillis()
        // Only unexpired data is reused, and it is redisplayed only if this fragment is not
        // already LOADED, so the pager position is not reset needlessly.
        if (browse != null && browse.expirationTime > now) {
            if (loadState != LOADED) {
                displayBrowse(activity, browse)
            }
        } else {
            val adapter: BrowsePagerAdapter = adapter!!
            // The size is read before clearing because notifyItemRangeRemoved needs the count of
            // removed pages. Emptying first keeps expired sections off screen while the reload
            // runs.
            val oldSize = adapter.items.size
            if (oldSize > 0) {
                adapter.items.clear()
                adapter.notifyItemRangeRemoved(0, oldSize)
            }
            startLoad(activity)
        }
    }

     private fun startLoad(activity: MainActivity) {
        setLoadState(activity, LOADING)
        val tabLayout: TabLayout = (binding!!.slidingTabs as TabLayout)
        // The progress indicator is keyed by this fragment's hashCode.
        activity.showProgress(0, tabLayout, hashCode())
        browseViewModel.loadBrowseData()
    }

    override fun getContentType() : Int {
        return 0
    }

    override fun onLoadStart(activity: MainActivity) {
        startLoad(activity)
    }

    override fun shouldShowEmptyView(): Boolean {
        return true
    }

    override val emptyTitleRes: Int?
        get() = if (isMovieFilterGroup(filterGroupName)) R.string.no_movies_available else R.string.no_shows_available

    override val emptyIconRes: Int?
        get() = if (isMovieFilterGroup(filterGroupName)) R.drawable.no_movie_logo else R.drawable.no_show_logo

    override val emptyDescription: String
        get() = getString(if (isMovieFilterGroup(filterGroupName)) R.string.no_movies_available_desc else R.string.no_shows_available_desc)

    override fun getBrowseTimestamp(activity: MainActivity): Long? {
        val browse = browseViewModel.browseData.value
        return browse?.timestamp
    }

    override val rowCount: Int
        get() = adapter!!.itemCount

    /**
     * Only a non-null failure marks the load as failed. displayBrowse clears a previous failure
     * with null without changing the load state.
     */
    override fun setFailure(t: Throwable?) {
        super.setFailure(t)
        if (t != null) {
            setLoadState(welvibexActivity, LOAD_FAILED)
        }
    }

    override fun onLoadFinish(activity: MainActivity) {
        startLoad(activity)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.browse, menu)

        if (!LocalPrefsHolder.instance.getPrefBoolean("coach_browse")) {
            // The 50 ms delay lets the inflated menu produce the filter button view. The null
            // check on filterLayoutListener keeps a second listener from being attached when the
            // menu is recreated.
            Application.instance.postDelayed({
                val filterButton = welvibexActivity.findViewById<View>(R.id.action_filter)
                if (filterButton != null && filterLayoutListener == null) {
                    val listener = FilterLayoutChangeListener(this)
                    filterLayoutListener = listener
                    filterButton.addOnLayoutChangeListener(listener)
                }
            }, 50L)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                val activity = welvibexActivity
                activity.navigateUp(this)
                return true
            }
            R.id.action_filter -> {
                AnalyticsTracker.sendGaEvent("App Bar", null, "Filter Button Clicked", "Browse Section", 0)
                AnalyticsTracker.logAmplitudeEvent("Filter Button Clicked", null)

                val activity: FragmentHostActivity = welvibexActivity

                val b = Bundle()

                b.putString("filterGroup", filterGroupName)
                b.putBoolean("from_browse_sections", true)

                val fragment : Fragment = app.browse.filter.FilteringFragment().apply {
                    arguments = b
                }

                activity.showFragment(fragment)
                return true
            }
            R.id.action_search -> {
                welvibexActivity.openSearch()
                return true
            }
            else -> {
                return false
            }
        }
    }

    fun displayBrowse(activity: MainActivity, browse: Browse) {
        val adapter: BrowsePagerAdapter = adapter!!
        AdapterNotifier.replaceItems(adapter, adapter.items, browse.section)

        val sections = browse.section
        if (sections != null) {
            val isLoadingEpisodes = StorageHolder.INSTANCE.isLoggedIn()
            for (section in sections) {
                var titleWithoutStars = section.title
                // Section objects are modified in place after they have been handed to the
                // adapter.
                titleWithoutStars = titleWithoutStars.replace("*", "")
                section.title = titleWithoutStars

                // Episode sections are passed on for saving when the storage flag is set
                if (isLoadingEpisodes && section.response_definition.type == "episode") {
                    // Saving starts at index 0 of each episode section's videos.
                    saveMissingEpisodes(0, section.section_response.video)
                }
            }

            if (sections.size > 0) {
                // The stored section index is used directly into browse.section, so it must be
                // below sections.size. The size check only rules out an empty list.
                val position = browseViewModel.getCurrentSectionIndex()
                (binding!!.pager as ViewPager2).setCurrentItem(position, false)

                val tempTitle = browse.section[position].title

                AnalyticsTracker.sendScreenView("Browse $tempTitle: $tempTitle", null)

                AnalyticsTracker.sendGaEvent("Browse $tempTitle", null, "Browse Section Position Loaded: $position", tempTitle, 0)
            }
        }
        // A successful display clears any failure left from an earlier attempt.
        if (failure != null) {
            setFailure(null)
        }
        setLoadState(activity, LOADED)
    }

    override fun getTabsHeight(activity: MainActivity): Int {
        return activity.getResources().getDimensionPixelSize(R.dimen.sliding_tabs_height)
    }

    override fun adjustOverlayMargins(activity: MainActivity, overlays: List<Rect>?, container: ViewGroup?, view: View) {
        super.adjustOverlayMargins(activity, overlays, container, view)

        val barHeight = activity.getTabsTop()
        val barWidth = activity.getContentRoot().width

        var minTab = 0
        var minToolbar = 0

        if (overlays != null) {
            // The right quarter of the bar starts at barWidth - barWidth / 4. For example, a width
            // of 1080 puts it at 810.
            val maxToolbar = barWidth - barWidth / 4

            // An overlay entirely left of that line pads the tabs from the left up to its right
            // edge. An overlay straddling the line is ignored.
            for (r in overlays) {
                // Overlays in the right quarter pad the tabs from the right
                if (r.left > maxToolbar) {
                    // The tab bar spans barHeight to barHeight + tabBarHeight. Overlays entirely
                    // above or below it do not affect padding.
                    if (r.bottom <= barHeight || r.top >= barHeight + tabBarHeight) {
                        continue
                    }

                    // Right padding is the distance from the overlay's left edge to the bar's end.
                    // A left edge of 900 in 1080 gives 180.
                    val right = barWidth - r.left
                    if (minToolbar < right) {
                        minToolbar = right
                    }
                } else if (r.right < maxToolbar && r.bottom > barHeight && r.top < barHeight + tabBarHeight && minTab < r.right) {
                    minTab = r.right
                }
            }
        }
        setTabPadding(minTab, minToolbar)
    }

    private fun setTabPadding(minLeft: Int, minRight: Int) {
        val tabs: TabLayout = (binding!!.slidingTabs as TabLayout)
        // Padding is set only when it differs, so an unchanged layout does not trigger another
        // layout pass.
        if (tabs.paddingLeft != minLeft || tabs.paddingRight != minRight) {
            tabs.setPadding(minLeft, tabs.paddingTop, minRight, tabs.paddingBottom)
        }
    }

    override val adView: View
        get() {
            return (binding!!.pager as ViewPager2)
        }

    override fun refreshAd() {
        // An unrecognised filter group requests no group ad and is recorded as a non-fatal
        // exception.
        if (isMovieFilterGroup(filterGroupName)) {
            requestAds(0, "BrowseMovies", "0", "none")
        } else if (isShowFilterGroup(filterGroupName)) {
            requestAds(0, "BrowseShows", "0", "none")
        } else {
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Unsupported filter: " + filterGroupName))
        }

        val filters = welvibexActivity.getFilterManager()
        val sourceFilter = filters.getFilter(filterGroupName, "source")
        if (sourceFilter != null) {
            val sourceNames = sourceFilter.toQueryValue()

            // Preset and Request groups use the same ad name. The source request is made in
            // addition to the group request above.
            if (filterGroupName.contains("Preset_Group")) {
                requestAds(0, "PresetBrowse", sourceNames, "source")
            } else if (filterGroupName.contains("Request_Group")) {
                requestAds(0, "PresetBrowse", sourceNames, "source")
            } else if (filterGroupName.contains("Source_Group")) {
                requestAds(0, "SourceBrowse", sourceNames, "source")
            }
        }
    }

     /**
      * LOADED and LOAD_FAILED both end the loading display. Any other value is stored but changes
      * nothing shown.
      */
     private fun setLoadState(activity: MainActivity, loadState: Int) {
        this.loadState = loadState
        when (loadState) {
            LOADING -> setLoadStateInternal(activity, true)
            LOADED -> setLoadStateInternal(activity, false)
            LOAD_FAILED -> setLoadStateInternal(activity, false)
        }
    }

    override fun getExtraInsets(windows: Insets, overlays: List<Rect>?): Point {
        val top = windows.top
        var left = 0
        if (overlays != null) {
            val barWidth = resources.getDimensionPixelSize(R.dimen.toolbar_height)
            val barBottom = windows.top

            for (r in overlays) {
                // Only overlays below the top inset that start within the toolbar height count
                if (r.bottom <= barBottom || r.left >= barWidth) {
                    continue
                }

                val right = r.right
                if (left < right) {
                    left = right
                }
            }
        }
        return Point(left, top)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: CoachMarkDismissed) {
        // Until the coach flag is set, the filter listener is attached the same way as in
        // onCreateMenu. Once the flag is set, any attached listener is removed.
        if (!LocalPrefsHolder.instance.getPrefBoolean("coach_browse")) {
            Application.instance.postDelayed({
                val filterButton = welvibexActivity.findViewById<View>(R.id.action_filter)
                if (filterButton != null && filterLayoutListener == null) {
                    val listener = FilterLayoutChangeListener(this)
                    filterLayoutListener = listener
                    filterButton.addOnLayoutChangeListener(listener)
                }
            }, 50L)
        } else if (filterLayoutListener != null) {
            welvibexActivity.findViewById<View>(R.id.action_filter).removeOnLayoutChangeListener(filterLayoutListener)
            filterLayoutListener = null
        }
        super.onEvent(event)
    }

    private var adapter: BrowsePagerAdapter? = null

    private val pageChangeCallback = BrowsePageChangeCallback(this)

    companion object {
        private const val LOADING = 1
        private const val LOADED = 2
        private const val LOAD_FAILED = 3

        @JvmStatic
        fun newTvShowsInstance() = BrowseFragment2().apply {
                arguments = bundleOf("filterGroup" to "__TVShow_Browse_Group__").apply {
                    putString("title", Application.instance.getString(R.string.tvshows_title))
                }
            }

        @JvmStatic
        fun newMoviesInstance() =
                BrowseFragment2().apply {
                    arguments = bundleOf("filterGroup" to "__Movie_Browse_Group__").apply {
                        putString("title", Application.instance.getString(R.string.movies_title))
                    }
                }
    }
}
