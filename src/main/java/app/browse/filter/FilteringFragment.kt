/*
 * Hosts a tabbed screen of filter pages for one filter group, whose name comes from the fragment
 * arguments and keys the view model. onCreateView builds a pager with FilterPagerAdapter, links it
 * to the tab strip through a TabLayoutMediator and registers a page listener. onDestroyView tears
 * these down again. When the activity attaches the fragment, attach2 may show a settings overlay
 * and pushes any saved source filter into FilterManagerHolder. Overlay hit rectangles reported by
 * the activity pad the tab strip so tabs stay uncovered.
 */
package app.browse.filter

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import app.ads2.ThemeColors
import app.callbacks2.CallbackDispatcher
import app.filter2.FilterKeyType
import app.filter2.FilterManagerHolder
import app.filtering.coroutines.FilterKey
import app.ui2.BaseAdFragment
import app.ui2.BottomOverlayFragment
import app.ui2.NavigationAware
import app.ui2.Sized
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.view.MainActivity
import com.welvibex.android.viewmodel.filtering.FilteringViewModel
import com.welvibex.androidapp.R
import com.welvibex.androidapp.databinding.ActivityFilteringBinding
import com.welvibex.androidapp.databinding.OverlayFilterSettingsBinding
import kotlin.math.max

class FilteringFragment : BaseAdFragment(), BottomOverlayFragment, NavigationAware, Sized, MenuProvider {

    /**
     * Set from the required "filterGroup" argument in onCreate; being lateinit, reading it before
     * that throws.
     */
    lateinit var filterGroupName: String
    private var fromBrowseSections = false

    /**
     * Built lazily by a factory that reads filterGroupName, so it must not be read before onCreate
     * has set that name; the read in onCreate keeps this order.
     */
    val viewModel: FilteringViewModel by viewModels { FilterKey(filterGroupName) }

    var binding: ActivityFilteringBinding? = null
    @JvmField
    var settingsBinding: OverlayFilterSettingsBinding? = null
    private var tabMediator: TabLayoutMediator? = null
    @JvmField
    var viewState: Int = 0 // set to 1 once the view is created

    /**
     * Kept in a field so the same instance can be re-run in onStart and unregistered in
     * onDestroyView.
     */
    private val pageChangeCallback = FilterPageListener(this)

    // Source filter backup, kept in the saved instance state.
    var sourceFilterBackup: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().run {
            filterGroupName = getString("filterGroup")!!
            fromBrowseSections = getBoolean("from_browse_sections", false)
        }

        // Touch the viewModel property to trigger its creation.
        val filterViewModel = viewModel

        // Only a recreated fragment can have a backup; a fresh one leaves it null.
        if (savedInstanceState != null) {
            sourceFilterBackup = savedInstanceState.getString("src_filter_backup", null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = mainActivity.let { mainActivity ->

        ActivityFilteringBinding.inflate(inflater, null, false).let { actBinding ->
            this.binding = actBinding
            setupAdLayout(
                actBinding.root, mainActivity,
                inflater, savedInstanceState
            )
            viewState = 1

            // Inflate the overlay settings view.
            settingsBinding = OverlayFilterSettingsBinding.inflate(
                inflater, mainActivity.binding.bottomOverlayContainer, false
            ).also { n8nBinding ->
                n8nBinding.root.setOnClickListener(com.google.android.material.snackbar.a_2(7, this, mainActivity))
            }

            // Configure tabs.
            val tabs = actBinding.slidingTabs
            // Unselected tabs use the genre cell colour and the selected tab uses the app bar text
            // colour.
            tabs.setTabTextColors(ContextCompat.getColor(mainActivity, R.color.browse_cell_genre), ContextCompat.getColor(mainActivity, R.color.appbar_text))
            tabs.setSelectedTabIndicatorColor(ThemeColors.accentColor)

            // Instantiate pager and adapter.
            val pager = actBinding.pager
            val adapter = FilterPagerAdapter(this, filterGroupName, fromBrowseSections)
            pager.setAdapter(adapter)

            // Append listener after setup.
            tabMediator = TabLayoutMediator(
                tabs, pager,
                CallbackDispatcher(15)
            ).also {
                // attach needs the pager adapter to be set already, which is why the adapter is
                // assigned first; the page callback is registered after attaching.
                it.attach()
                pager.registerOnPageChangeCallback(pageChangeCallback)
            }
            actBinding
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tying the menu provider to viewLifecycleOwner removes it when the view is destroyed.
        super.onViewCreated(view, savedInstanceState)
        (mainActivity as ComponentActivity).addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onDestroyView() {
        // Clearing the adapter and callback, then detaching the mediator, drops references to
        // views about to be destroyed; the bindings are read here before being nulled below.
        binding!!.pager.run {
            setAdapter(null)
            unregisterOnPageChangeCallback(pageChangeCallback)
        }
        tabMediator!!.detach().also { tabMediator = null }
        settingsBinding = null
        this.binding = null

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Re-runs the page listener for the current page each time the fragment starts, so its
        // effects match the visible page without waiting for a page change.
        pageChangeCallback.onPageSelected(binding!!.pager.currentItem)
    }

    override fun onResume() {
        super.onResume()
        mainActivity.getToolbar().title = when {
            com.bumptech.glide.c_2.q(filterGroupName) -> getString(R.string.filtering_title_shows)
            com.bumptech.glide.c_2.p(filterGroupName) -> getString(R.string.filtering_title_movies)
            else -> {
                // When neither check matches, the title is left empty and the unexpected group
                // name is reported to Crashlytics instead of crashing.
                FirebaseCrashlytics.getInstance().recordException(
                    IllegalStateException("No title for $filterGroupName")
                )
                ""
            }
        }
    }

    override fun clearCacheFiles() {
        super.clearCacheFiles()
        // Also drops the view model's in-memory cache on top of the base class cleanup.
        viewModel.clearMemoryCache()
    }

    override fun getAdView(): View? = binding!!.pager

    override fun attach2(activity: MainActivity) {
        // The settings overlay is shown only on the first page and only if the activity has no
        // overlay yet; with currentItem 1, nothing is shown.
        if (0 == binding!!.pager.currentItem && !activity.hasBottomOverlay()) {
            activity.showBottomOverlay(
                settingsBinding!!.root,
                true,
                this
            )
        }

        // Restore the saved source filter into the intro store.
        if (sourceFilterBackup != null) {
            val introStore = FilterManagerHolder.instance
            // The group type picks which browse filter receives the backup; any other type throws.
            when (FilterKeyType.fromKey(filterGroupName)) {
                FilterKeyType.tv ->
                    introStore.applyTvShowBrowse(sourceFilterBackup!!)
                FilterKeyType.movie ->
                    introStore.applyMovieBrowse(sourceFilterBackup!!)
                // Only movie and show groups have a filter screen.
                else -> throw IllegalStateException("No filter screen for $filterGroupName")
            }
            // Cleared so a later attach does not apply the same backup again and it is no longer
            // saved.
            sourceFilterBackup = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A restored backup that attach2 has not applied yet is written again, so it survives
        // repeated recreation.
        super.onSaveInstanceState(outState)
        // Only save when a backup exists.
        sourceFilterBackup?.let { outState.putString("src_filter_backup", it) }
    }

    override fun getTopOffset() = size2()

    /**
     * Tab strip height in pixels, truncated to an int; it also serves as the top offset.
     */
    override fun size2() = resources.getDimension(R.dimen.sliding_tabs_height).toInt()

    override fun getContent() = binding

    override fun hasOwnToolbar() = true

    override fun adjustOverlayMargins(
        activity: MainActivity, hitRects: List<Rect>?, backdrop: ViewGroup?,
        overlayContainer: View?,
    ) {
        super.adjustOverlayMargins(activity, hitRects, backdrop, overlayContainer)
        val insetTop = activity.getInsetTop()
        // Overlays are classified by comparing their edges against three quarters of this width.
        val screenWidth = activity.drawerLayout.width

        // Collect the insets of overlays that cover the tab strip.
        if (null != hitRects) {
            // Each inset keeps the maximum over qualifying rects. A rect only qualifies if it
            // overlaps vertically with the band from insetTop down through the toolbar and tab
            // strip heights.
            var leftInset = 0
            var rightInset = 0
            for (n8nRect in hitRects) {
                // With screenWidth 1000 the split is at 750: a rect with left 800 counts as right
                // side and gives inset 200. A rect with right 300 counts as left side and gives
                // 300. A rect starting left of 750 but ending past it matches neither branch and
                // is ignored.
                if (n8nRect.left > screenWidth - screenWidth / 4) {
                    // Right side overlay.
                    if (
                        n8nRect.bottom > insetTop
                        && n8nRect.top < insetTop + activity.toolbarHeight + size2()
                    ) {
                        rightInset = max(rightInset, screenWidth - n8nRect.left)
                    }
                } else {
                    // Left side overlay.
                    if (
                        n8nRect.right < screenWidth - screenWidth / 4
                        && n8nRect.bottom > insetTop
                        && n8nRect.top < insetTop + activity.toolbarHeight + size2()
                    ) {
                        leftInset = max(leftInset, n8nRect.right)
                    }
                }
            }

            applyTabPadding(leftInset, rightInset)
        } else {
            // Without rects no overlay is counted, so any earlier padding is removed.
            applyTabPadding(0, 0)
        }
    }

    private fun applyTabPadding(left: Int, right: Int) {
        val tabLayout = binding!!.slidingTabs
        // Skips setPadding when both sides already match, avoiding a needless layout request on
        // repeated calls.
        if (tabLayout.paddingLeft != left || tabLayout.paddingRight != right) {
            tabLayout.setPadding(left, tabLayout.paddingTop, right, tabLayout.paddingBottom)
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    /**
     * The home button goes through the activity's back handling; any other item returns false so
     * other handlers may take it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            mainActivity.handleBackNavigation(this)
            return true
        }
        return false
    }
}
