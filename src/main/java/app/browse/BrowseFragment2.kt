/*
 * Shows a browse screen as tabbed pages. A ViewPager2 is fed by BrowsePagerAdapter, and a
 * TabLayout takes its tab titles from the adapter's sections; both are reached through the
 * binding. Browse data flows from VideoBrowseViewModel's LiveData into displayBrowse, which
 * replaces the adapter's sections, opens the stored section page and sets the load state to
 * LOADED, while errors reach setFailure and set LOAD_FAILED. attach2 reuses unexpired data or
 * clears the pages and starts a new load. The fragment also supplies the browse menu, attaches a
 * coach-mark listener to the filter button, pads the tabs around screen overlays and chooses ad
 * requests by filter group.
 */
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
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.c_2
import com.google.android.datatransport.runtime.scheduling.persistence.a_2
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
import app.filter2.FilterManagerHolder
import app.filter2.SourceFilter
import com.welvibex.android.model.browse.Section
import app.ui2.ListContentHost
import app.ui2.Sized
import app.ui2.NavigationAware
import app.ui2.FragmentHostActivity
import app.ads2.AdapterNotifier
import app.ads2.AnalyticsTracker
import app.ui2.ToolbarScrollFragment
import app.ads2.ThemeColors
import app.events.CoachMarkDismissed

class BrowseFragment2 : BaseListFragment(), ListContentHost, Sized, ToolbarScrollFragment, NavigationAware, MenuProvider {
    override fun getContent(): Any? {
        return binding
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! use is valid only while
     * the view exists.
     */
    var binding: a_2? = null

    /**
     * Read by the view-model factory below, so browseViewModel must not be touched before onCreate
     * assigns this.
     */
    lateinit var filterGroupName: String

    private lateinit var title: String

    private var firstTabSelected = false

    /**
     * Holds one of LOADING, LOADED or LOAD_FAILED; attach2 checks it to avoid displaying data that
     * is already shown.
     */
    private var loadState = LOADING
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Non-null only while a coach-mark listener is attached to the filter button; the null checks
     * keep onCreateMenu and onEvent from adding a second one.
     */
    private var filterLayoutListener: CoachMarkLayoutListener? = null

    val browseViewModel: VideoBrowseViewModel by viewModels(factoryProducer = {
        viewModelFactory { initializer { VideoBrowseViewModel(filterGroupName) } }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // Both keys are read with !!, so a fragment created without them throws here;
        // newTvShowsInstance and newMoviesInstance supply both.
        filterGroupName = args.getString("filterGroup")!!
        title = args.getString("title")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = mainActivity
        binding = a_2.g(inflater)
        setupAdLayout(binding!!.e(), mainActivity, inflater, savedInstanceState)

        adapter = BrowsePagerAdapter(this, filterGroupName)

        (binding!!.e as ViewPager2).adapter = adapter
        (binding!!.e as ViewPager2).registerOnPageChangeCallback(pageChangeCallback)
        (binding!!.f as TabLayout).setTabTextColors(AppCompatResources.getColorStateList(activity, R.color.tab_text_selector))
        ThemeColors.ensureLoaded()
        (binding!!.f as TabLayout).setSelectedTabIndicatorColor(ThemeColors.accentColor)

        // Tab titles are taken from the adapter's sections by position, so they follow whatever
        // displayBrowse placed there.
        tabMediator = TabLayoutMediator(
            (binding!!.f as TabLayout),
            (binding!!.e as ViewPager2)
        ) { tab: TabLayout.Tab, position: Int -> tab.text = (adapter!!.sections[position] as Section).title }

        tabMediator!!.attach()

        // If we already have browse data in the viewmodel, display it immediately
        val browse = browseViewModel.browseData.value
        // Cached data is shown right away only while its expirationTime is still in the future.
        if (browse != null && browse.expirationTime > System.currentTimeMillis()) {
            displayBrowse(activity, browse)
        }

        browseViewModel.browseData.observe(viewLifecycleOwner, Observer { browse: Browse -> displayBrowse(activity, browse) })
        browseViewModel.error.observe(viewLifecycleOwner, Observer { throwable: Throwable? -> setFailure(throwable) })

        return binding!!.e()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mainActivity as ComponentActivity).addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        mainActivity.getToolbar().title = title
    }

    /**
     * Unregisters the page callback and drops the pager adapter before the binding is released;
     * the filter listener, mediator, binding and adapter are all cleared so none of them keeps the
     * destroyed view.
     */
    override fun onDestroyView() {
        (binding!!.e as ViewPager2).unregisterOnPageChangeCallback(pageChangeCallback)
        (binding!!.e as ViewPager2).adapter = null
        if (filterLayoutListener != null) {
            mainActivity.findViewById<View>(R.id.action_filter)!!.removeOnLayoutChangeListener(filterLayoutListener)
            filterLayoutListener = null
        }
        tabMediator!!.detach()
        tabMediator = null
        binding = null
        adapter = null
        super.onDestroyView()
    }

    /**
     * Unexpired cached data is displayed unless loadState is already LOADED. Otherwise the current
     * pages are removed with one range notification, e.g. 4 sections give
     * notifyItemRangeRemoved(0, 4), and a fresh load begins.
     */
    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        val browse = browseViewModel.browseData.value
        val now = System.currentTimeMillis()
        if (browse != null && browse.expirationTime > now) {
            if (loadState != LOADED) {
                displayBrowse(activity, browse)
            }
        } else {
            val adapter: BrowsePagerAdapter = adapter!!
            val oldSize = adapter.sections.size
            if (oldSize > 0) {
                adapter.sections.clear()
                adapter.notifyItemRangeRemoved(0, oldSize)
            }
            startLoad(activity)
        }
    }

     /**
      * Sets the state to LOADING, which shows the loading view state, before asking the view model
      * to fetch; the result arrives through the browseData observer.
      */
     private fun startLoad(activity: MainActivity) {
        setLoadState(activity, LOADING)
        val tabLayout: TabLayout = (binding!!.f as TabLayout)
        // The toolbar, with the tabs under it, comes fully into view; the move is keyed by this
        // fragment's hashCode.
        activity.setToolbarPosition(0, tabLayout, hashCode())
        browseViewModel.loadBrowseData()
    }

    override fun getLayoutRes() : Int {
        return 0
    }

    override fun onLoadStart(activity: MainActivity) {
        startLoad(activity)
    }

    override fun hasOwnToolbar(): Boolean {
        return true
    }

    /**
     * When c_2.p accepts the group name, the movie empty-state resources are used, otherwise the
     * show ones; the next two methods follow the same split.
     */
    override fun getEmptyTitleRes(): Int? =
        if (c_2.p(filterGroupName)) R.string.no_movies_available else R.string.no_shows_available

    override fun getEmptyIconRes(): Int? =
        if (c_2.p(filterGroupName)) R.drawable.no_movie_logo else R.drawable.no_show_logo

    override fun getEmptyDescription(): String =
        getString(if (c_2.p(filterGroupName)) R.string.no_movies_available_desc else R.string.no_shows_available_desc)

    fun getBrowseTimestamp(activity: MainActivity): Long? {
        val browse = browseViewModel.browseData.value
        return browse?.timestamp
    }

    override fun getItemCount(): Int = adapter!!.itemCount

    /**
     * Only a non-null throwable changes the state to LOAD_FAILED; displayBrowse passes null to
     * clear an earlier failure without touching the state.
     */
    override fun setFailure(t: Throwable?) {
        super.setFailure(t)
        if (t != null) {
            setLoadState(mainActivity, LOAD_FAILED)
        }
    }

    override fun onLoadFinish(activity: MainActivity) {
        startLoad(activity)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.browse, menu)

        // The coach-mark setup is skipped once the coach_browse preference is true. The filter
        // button is looked up after a 50 ms delay, and a listener is added only if the button is
        // found and none is attached yet.
        if (!LocalPrefsHolder.instance.getPrefBoolean("coach_browse")) {
            Application.instance.postDelayed({
                val filterButton = mainActivity.findViewById<View>(R.id.action_filter)
                if (filterButton != null && filterLayoutListener == null) {
                    val listener = CoachMarkLayoutListener(this, mainActivity, mainActivity.getCoachmarkHelper(), filterButton)
                    filterLayoutListener = listener
                    filterButton.addOnLayoutChangeListener(listener)
                }
            }, 50L)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                val activity = mainActivity
                activity.handleBackNavigation(this)
                return true
            }
            // Opens FilteringFragment for the same filter group, flagged as coming from the browse
            // sections.
            R.id.action_filter -> {
                AnalyticsTracker.sendGaEvent("App Bar", null, "Filter Button Clicked", "Browse Section", 0)
                AnalyticsTracker.logAmplitudeEvent("Filter Button Clicked", null)

                val activity: FragmentHostActivity = mainActivity

                val b = Bundle()

                b.putString("filterGroup", filterGroupName)
                b.putBoolean("from_browse_sections", true)

                val fragment : Fragment = app.browse.filter.FilteringFragment().apply {
                    arguments = b
                }

                activity.pushFragment(fragment)
                return true
            }
            R.id.action_search -> {
                mainActivity.openSearch()
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Replaces the adapter's sections with browse.section, then edits the section objects in
     * place. Asterisks are removed from titles, e.g. "*New* Releases" becomes "New Releases", and
     * episode sections go to saveMissingEpisodes.
     */
    fun displayBrowse(activity: MainActivity, browse: Browse) {
        val adapter: BrowsePagerAdapter = adapter!!
        AdapterNotifier.replaceItems(adapter, adapter.sections, browse.section)

        val sections = browse.section
        if (sections != null) {
            val isLoadingEpisodes = StorageHolder.INSTANCE.isLoggedIn()
            for (section in sections) {
                var titleWithoutStars = section.title
                titleWithoutStars = titleWithoutStars.replace("*", "")
                section.title = titleWithoutStars

                // Episode sections are passed on for saving when the storage flag is set
                if (isLoadingEpisodes && section.response_definition.type == "episode") {
                    saveMissingEpisodes(0, section.section_response.video)
                }
            }

            if (sections.size > 0) {
                // The stored section index may come from an earlier load, so it is capped at the
                // last section of browse.section. The size check only rules out an empty list.
                val position = browseViewModel.currentSectionIndex.coerceAtMost(sections.size - 1)
                (binding!!.e as ViewPager2).setCurrentItem(position, false)

                // The title is read after the asterisks are removed, so analytics get the cleaned
                // title; with a stored index of 5 and 3 sections, page 2 is opened and reported.
                val tempTitle = browse.section[position].title

                AnalyticsTracker.sendScreenView("Browse $tempTitle: $tempTitle", null)

                AnalyticsTracker.sendGaEvent("Browse $tempTitle", null, "Browse Section Position Loaded: $position", tempTitle, 0)
            }
        }
        // Any failure left from an earlier load is cleared before the state becomes LOADED.
        if (failure != null) {
            setFailure(null)
        }
        setLoadState(activity, LOADED)
    }

    /**
     * Height of the tab strip in pixels; adjustOverlayMargins uses it as the height of the tab bar
     * below the toolbar.
     */
    override fun size2(): Int {
        return resources.getDimensionPixelSize(R.dimen.sliding_tabs_height)
    }

    /**
     * Computes tab padding from overlay rectangles, keeping the largest value on each side. With a
     * root 1080 px wide, maxToolbar is 810. An overlay with left 900 that crosses the tab bar
     * gives right padding 1080 - 900 = 180, and one ending at right 200 gives left padding 200. An
     * overlay with left at most 810 and right at least 810 matches neither branch and is ignored.
     */
    override fun adjustOverlayMargins(activity: MainActivity, overlays: List<Rect>?, container: ViewGroup?, view: View?) {
        super.adjustOverlayMargins(activity, overlays, container, view)

        val barHeight = activity.getInsetTop() + activity.toolbarHeight
        val barWidth = activity.getRootContainer().width

        var minTab = 0
        var minToolbar = 0

        if (overlays != null) {
            val maxToolbar = barWidth - barWidth / 4

            for (r in overlays) {
                // Overlays in the right quarter pad the tabs from the right
                if (r.left > maxToolbar) {
                    // The tab bar spans barHeight to barHeight + size2(). Overlays entirely
                    // above or below it do not affect padding.
                    if (r.bottom <= barHeight || r.top >= barHeight + size2()) {
                        continue
                    }

                    val right = barWidth - r.left
                    if (minToolbar < right) {
                        minToolbar = right
                    }
                } else if (r.right < maxToolbar && r.bottom > barHeight && r.top < barHeight + size2() && minTab < r.right) {
                    minTab = r.right
                }
            }
        }
        setTabPadding(minTab, minToolbar)
    }

    /**
     * setPadding is called only when a value changes, so repeated overlay passes with the same
     * result do not request a new layout.
     */
    private fun setTabPadding(minLeft: Int, minRight: Int) {
        val tabs: TabLayout = (binding!!.f as TabLayout)
        if (tabs.paddingLeft != minLeft || tabs.paddingRight != minRight) {
            tabs.setPadding(minLeft, tabs.paddingTop, minRight, tabs.paddingBottom)
        }
    }

    override fun getAdView(): View {
        return (binding!!.e as ViewPager2)
    }

    /**
     * Chooses the ad placement from the filter group; a group that matches neither c_2 check is
     * recorded to Crashlytics instead of requesting ads. When the group has a source filter, a
     * second request carries its query value. Preset_Group and Request_Group both map to
     * PresetBrowse, and the first matching name wins.
     */
    override fun refreshAd() {
        if (c_2.p(filterGroupName)) {
            requestAds(0, "BrowseMovies", "0", "none")
        } else if (c_2.q(filterGroupName)) {
            requestAds(0, "BrowseShows", "0", "none")
        } else {
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Unsupported filter: " + filterGroupName))
        }

        val filters = FilterManagerHolder.instance
        val sourceFilter = filters.getFilter(filterGroupName, "source") as SourceFilter?
        if (sourceFilter != null) {
            val sourceNames = sourceFilter.toQueryValue()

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
      * The state is stored first; LOADING passes true to updateViewState and both finished states
      * pass false.
      */
     private fun setLoadState(activity: MainActivity, loadState: Int) {
        this.loadState = loadState
        when (loadState) {
            LOADING -> updateViewState(activity, true)
            LOADED -> updateViewState(activity, false)
            LOAD_FAILED -> updateViewState(activity, false)
        }
    }

    /**
     * The left inset is the largest right edge among overlays that reach below windows.top and
     * begin left of the toolbar_height dimension. Example: top 60, toolbar_height 168 and an
     * overlay (0, 0, 150, 120) pass both tests and give Point(150, 60); an overlay with bottom 60
     * is skipped.
     */
    fun getExtraInsets(windows: Insets, overlays: List<Rect>?): Point {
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

    /**
     * When a coach mark is dismissed and coach_browse is still false, the filter coach mark is
     * scheduled the same way as in onCreateMenu; once it is true, any attached listener is
     * removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoachMarkDismissed) {
        if (!LocalPrefsHolder.instance.getPrefBoolean("coach_browse")) {
            Application.instance.postDelayed({
                val filterButton = mainActivity.findViewById<View>(R.id.action_filter)
                if (filterButton != null && filterLayoutListener == null) {
                    val listener = CoachMarkLayoutListener(this, mainActivity, mainActivity.getCoachmarkHelper(), filterButton)
                    filterLayoutListener = listener
                    filterButton.addOnLayoutChangeListener(listener)
                }
            }, 50L)
        } else if (filterLayoutListener != null) {
            mainActivity.findViewById<View>(R.id.action_filter)!!.removeOnLayoutChangeListener(filterLayoutListener)
            filterLayoutListener = null
        }
        super.onEvent(event)
    }

    @JvmField
    var adapter: BrowsePagerAdapter? = null

    /**
     * Set once a section page has played its entry animation, so the other pages fill without one.
     */
    var isBrowsePending = false

    /**
     * Created once per fragment instance, registered on each new pager in onCreateView and
     * unregistered in onDestroyView.
     */
    private val pageChangeCallback = SectionPageChangeListener(this)

    companion object {
        private const val LOADING = 1
        private const val LOADED = 2
        private const val LOAD_FAILED = 3

        // Both factories set filterGroup and title, the two arguments onCreate requires.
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
