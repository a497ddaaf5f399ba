/*
 * Shows one content source's browse screen as a tab pager with up to two pages, one for movies and
 * one for TV shows, and the source's default browse type decides which page comes first. Creating
 * the view builds a SourcePagerAdapter, links it to the tab layout through a TabLayoutMediator and
 * observes the view model's timestamp and error data. attach2 then either starts a load or
 * rebuilds the pages and selected tab from data the view model already holds. Every page count
 * change made here goes through setTypes. Overlay rectangles from the activity become tab padding
 * and a left content offset, so tabs and content stay clear of them.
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
import androidx.activity.ComponentActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.Insets
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.c_2
import com.google.android.datatransport.runtime.scheduling.persistence.a_2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.Application
import com.welvibex.android.data.storage.SourcesStorageHolder
import com.welvibex.android.view.MainActivity
import com.welvibex.android.viewmodel.browse.SourceBrowseViewModel
import com.welvibex.androidapp.R
import app.appmanager.FunctionObserver
import app.browse.filter.FilteringFragment
import app.config.DataManager
import app.filter2.FilterManagerHolder
import app.ads2.AdapterNotifier
import app.ads2.AnalyticsTracker
import app.ads2.ThemeColors
import app.toppicks.TopPicksFragment
import app.ui2.BaseListFragment
import app.ui2.ListContentHost
import app.ui2.NavigationAware
import app.ui2.Sized
import transition.PosterTransitionDest

class SourcesFragment : BaseListFragment(),
    ListContentHost,
    Sized,
    PosterTransitionDest,
    NavigationAware,
    MenuProvider {
    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Set in onCreateView and cleared at the end of onDestroyView; the non-null accesses below
     * assume they run while the view exists.
     */
    var binding: a_2? = null
    override fun getAdView(): View? = binding!!.e as ViewPager2

    override fun getContent(): Any? = binding

    private lateinit var title: String
    var isAttached = false
    private lateinit var movieFilterGroupName: String
    private lateinit var showFilterGroupName: String
    var isMovieSource = false
    @JvmField var pagerAdapter: SourcePagerAdapter? = null
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Zero-based index of the current tab; it is saved and restored through the "selected_tab"
     * state key and decides which filter group the filter action uses.
     */
    @JvmField var selectedTab = 0
    /**
     * Stays -1 until onCreate reads the "sourceId" argument; the filter group names and the
     * storage lookup in attach2 depend on it.
     */
    var sourceId: Long = -1
        private set
    private val viewModel: SourceBrowseViewModel by viewModels(
        factoryProducer = SourcesViewModelFactoryProducer(this)
    )
    private val pageChangeCallback = SourcePageChangeListener(this)

    override fun hasOwnToolbar(): Boolean {
        return true
    }

    override fun adjustOverlayMargins(
        activity: MainActivity,
        overlay: List<Rect>?,
        footer: ViewGroup?,
        contentView: View?
    ) {
        // Only rectangles that overlap the band from the top inset down to the top inset plus
        // toolbarOffset count. A rectangle whose left edge lies in the right quarter widens the
        // right padding, and one whose right edge ends before that quarter widens the left
        // padding. With a width of 1000 the threshold is 750: a rect with left 800 gives right
        // padding 200, one with right 300 gives left padding 300, and one spanning 700–800 is
        // ignored.
        super.adjustOverlayMargins(activity, overlay, footer, contentView)
        if (overlay == null) return
        val yInsetTop = activity.getInsetTop()
        val yWidth = activity.getRootContainer().width
        var left = 0
        var right = 0
        for (rect in overlay) {
            if (rect.left > yWidth - (yWidth / 4)) {
                if (rect.bottom > yInsetTop
                    && rect.top < yInsetTop + toolbarOffset
                    && right < yWidth - rect.left
                ) right = yWidth - rect.left
            } else if (rect.right < yWidth - (yWidth / 4)) {
                if (rect.bottom > yInsetTop
                    && rect.top < yInsetTop + toolbarOffset
                    && left < rect.right
                ) left = rect.right
            }
        }
        val v = binding!!.f as TabLayout
        // Padding is reset only when a value actually changed, which avoids a layout pass on every
        // overlay update.
        if (v.paddingLeft != left || v.paddingRight != right) v.setPadding(
            left,
            v.paddingTop,
            right,
            v.paddingBottom
        )
    }

    /**
     * The top offset is always the top inset. The left offset is the largest right edge among
     * rectangles that extend below the top inset and start within toolbar_height pixels of the
     * left edge. For example, with toolbar_height 56, a rect from 0 to 120 gives an offset of 120,
     * while one starting at 60 is skipped.
     */
    override fun getContentOffset(insets: Insets, overlay: List<Rect>?): Point {
        val yInsetTop = insets.top
        var xOffsetLeft = 0
        val yOffsetTop = yInsetTop
        if (overlay != null) {
            val toolbarHeight = resources.getDimensionPixelSize(R.dimen.toolbar_height)
            for (rect in overlay) {
                if (rect.bottom > insets.top && rect.left < toolbarHeight && xOffsetLeft < rect.right) xOffsetLeft =
                    rect.right
            }
        }
        return Point(xOffsetLeft, yOffsetTop)
    }

    /**
     * Reads the adapter, so it fails if called after onDestroyView has cleared pagerAdapter.
     */
    override fun getItemCount(): Int = pagerAdapter!!.pageCount

    override fun size2(): Int = resources.getDimensionPixelSize(R.dimen.sliding_tabs_height)

    override fun getLayoutRes(): Int = R.layout.sources_tabs

    override fun getEmptyTitleRes(): Int? {
        return if (isMovieSource) R.string.no_movies_available else R.string.no_shows_available
    }

    override fun getEmptyIconRes(): Int? {
        return if (isMovieSource) R.drawable.no_movie_logo else R.drawable.no_show_logo
    }

    override fun getEmptyDescription(): String? = getString(R.string.no_content_available_desc, title)

    override fun getToolbarOffset(activity: MainActivity): Int {
        return activity.resources.getDimensionPixelSize(R.dimen.sliding_tabs_height)
    }

    override fun getDataTimestamp(activity: MainActivity): Long? {
        return viewModel.timestamp.value
    }

    /**
     * The page count drops to zero before the load, and the current order is kept. Pages come back
     * through setTypes once data is present.
     */
    override fun onLoadStart(activity: MainActivity) {
        val adapter: SourcePagerAdapter = pagerAdapter!!
        val previousMoviesFirst = isMovieSource
        setTypes(adapter, 0, previousMoviesFirst)
        viewModel.loadBrowseData()
        updateViewState(activity, true)
    }

    fun getExtraOffset(): Int {
        return 0
    }

    override fun onLoadFinish(activity: MainActivity) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.httpConfig
        sourceId = requireArguments().getLong("sourceId")
        title = requireArguments().getString("title")!!
        // Both group names include the source id, so each source keeps separate movie and show
        // filter groups.
        movieFilterGroupName = "__Movie_Browse_" + "__Source_Group__" + sourceId
        showFilterGroupName = "__TVShow_Browse_" + "__Source_Group__" + sourceId
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.source, menu)
        // The filter item stays visible only when DataManager reports its data as loaded.
        val isFilterLoaded = DataManager.getInstance()
            .isLoaded((this as Any) is TopPicksFragment, true)
        if (!isFilterLoaded) menu.findItem(R.id.action_filter).isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = a_2.g(inflater)
        setupAdLayout(binding!!.e(), mainActivity, inflater, savedInstanceState)
        val accids: Long = sourceId
        val movieGroup: String = movieFilterGroupName
        val showGroup: String = showFilterGroupName
        val adapter =
            SourcePagerAdapter(this, accids, movieGroup, showGroup)
        pagerAdapter = adapter
        (binding!!.e as ViewPager2).adapter = adapter
        (binding!!.f as TabLayout).setTabTextColors(
            AppCompatResources.getColorStateList(
                mainActivity,
                R.color.tab_text_selector
            )
        )
        // The theme colors are loaded before accentColor is read for the tab indicator.
        ThemeColors.ensureLoaded()
        (binding!!.f as TabLayout).setSelectedTabIndicatorColor(ThemeColors.accentColor)
        (binding!!.e as ViewPager2).registerOnPageChangeCallback(pageChangeCallback)
        // The mediator is attached only after the pager has its adapter, because
        // TabLayoutMediator.attach throws when the adapter is null.
        tabMediator = TabLayoutMediator(
            binding!!.f as TabLayout,
            binding!!.e as ViewPager2,
            androidx.core.view.inputmethod.a_2(this, 6)
        ).also { it.attach() }
        // The page count comes from data the view model already holds, so it is zero until the
        // movie or show flags are known.
        setTypes(adapter, countAvailableTypes(), isMovieSource)
        viewModel.timestamp.observe(
            viewLifecycleOwner,
            FunctionObserver(4, SourcesObserver(this, 0))
        )
        viewModel.error.observe(
            viewLifecycleOwner,
            FunctionObserver(4, SourcesObserver(this, 1))
        )
        return binding!!.e()
    }

    override fun onDestroyView() {
        // Teardown undoes onCreateView: the mediator is detached before the adapter is removed,
        // the page callback is unregistered, and the binding is dropped last, after
        // super.onDestroyView().
        tabMediator!!.detach().also { tabMediator = null }
        (binding!!.e as ViewPager2).adapter = null
        (binding!!.e as ViewPager2).unregisterOnPageChangeCallback(pageChangeCallback)
        pagerAdapter = null
        super.onDestroyView()
        binding = null
    }

    override fun onMenuClosed(menu: Menu) {
        super.onMenuClosed(menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        if (android.R.id.home == id) {
            mainActivity.handleBackNavigation(this)
            return true
        }
        if (R.id.action_search == id) {
            mainActivity.openSearch()
            return true
        }
        if (R.id.action_filter == id) {
            AnalyticsTracker.sendGaEvent(
                "App Bar",
                null,
                "Filter Button Clicked",
                "Browse Source Section",
                0
            )
            AnalyticsTracker.logAmplitudeEvent("Filter Button Clicked", null)
            // The movie page is tab 0 when movies come first and tab 1 otherwise. For example, a
            // shows-first source with selectedTab 1 gets the movie group.
            val group: String =
                if (selectedTab == 0 && isMovieSource || 1 == selectedTab && !isMovieSource) movieFilterGroupName else showFilterGroupName
            // The result of c_2.q on the per-source group chooses which shared browse group name
            // the filter screen receives.
            val filterGroup =
                if (c_2.q(group)) "__TVShow_Browse_Group__" else "__Movie_Browse_Group__"
            // Selections from the per-source group are synced into the shared group before
            // FilteringFragment opens on that shared group.
            FilterManagerHolder.instance.syncSelectedFilters(filterGroup, group)
            val fragmentArguments = Bundle()
            fragmentArguments.putString("filterGroup", filterGroup)
            fragmentArguments.putBoolean("from_browse_sections", false)
            val fragment: Fragment = FilteringFragment().also {
                it.arguments = fragmentArguments
            }
            mainActivity.pushFragment(fragment)
            return true
        }
        return false
    }

    override fun onPrepareMenu(menu: Menu) {
        super.onPrepareMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        val welvibexToolbar = mainActivity.getToolbar()
        // The title is set again on every resume, so the toolbar shows this source's title when
        // the user comes back from a pushed fragment.
        welvibexToolbar.title = title
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selected_tab", selectedTab)
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.sendScreenView("Browse From Source Click", null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mainActivity as ComponentActivity).addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A missing key restores tab 0. attach2 later applies the value to the pager when data is
        // already loaded.
        if (savedInstanceState != null) selectedTab =
            savedInstanceState.getInt("selected_tab", 0)
    }

    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        activity.invalidateOptionsMenu()
        var tempIsMovieSource = true
        try {
            // Movies come first only when the stored default_browse is "movie". If the lookup
            // throws, the exception is recorded and movies stay first.
            tempIsMovieSource =
                "movie" == SourcesStorageHolder.INSTANCE.getSourceById(sourceId).default_browse
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        isMovieSource = tempIsMovieSource
        // A null timestamp means no browse data has arrived yet. Otherwise the pages are rebuilt
        // from the held data without reloading, and the saved tab is selected.
        if (viewModel.timestamp.value == null) {
            onLoadStart(activity)
        } else {
            setTypes(pagerAdapter!!, countAvailableTypes(), isMovieSource)
            (binding!!.e as ViewPager2).setCurrentItem(selectedTab)
            updateViewState(activity, false)
        }
    }

    fun setTypes(
        adapter: SourcePagerAdapter,
        countTypes: Int,
        moviesFirst: Boolean
    ) {
        // The old count is read before it is overwritten so the notifier can report the change,
        // for example from 0 pages to 2.
        val previousCount = adapter.pageCount
        adapter.pageCount = countTypes
        adapter.moviesFirst = moviesFirst
        AdapterNotifier.notifyCountChanged(adapter, previousCount, countTypes)
    }

    fun countAvailableTypes(): Int {
        val hasMovies = viewModel.hasMovies == true
        val hasShows = viewModel.hasShows == true
        // Gives 0, 1 or 2, and a null flag counts as false. With movies only, the result is 1.
        return (if (hasMovies) 1 else 0) + if (hasShows) 1 else 0
    }
}
