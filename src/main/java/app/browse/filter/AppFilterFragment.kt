/*
 * Lets the user choose which source apps a show's listing is filtered by, using four mode radio
 * buttons and, for custom mode, a list of per-source switches. onCreateView builds the binding.
 * attach2 then resolves the show's source ids, looks up the show group's ShowSourceFilter, applies
 * its mode and starts the icon load. filterAppsForDisplay later turns the loaded icons into switch
 * rows kept in filterRows. updateSourceFilterValue writes the checked rows back into the filter.
 * Both of these later steps depend on attach2 having set sourceFilter and sourceItems.
 */
package app.browse.filter

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import app.ads2.AnalyticsTracker
import app.binding.DrawerBinding
import app.config.DataManager
import app.toppicks.TopPicksFragment
import app.ui2.AnimationHandler
import app.ui2.BaseListFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.data.storage.InstanceIdHolder
import app.filter2.FilterManagerHolder
import app.filter2.FilterOption
import app.filter2.ShowSourceFilter
import app.filter2.SourceFilter
import app.filter2.TimestampedOption
import app.cache.DispatchFunction
import com.welvibex.android.model.filtering.AppsIconsState
import com.welvibex.android.view.MainActivity
import com.welvibex.android.viewmodel.filtering.AppFilterViewModel
import com.welvibex.androidapp.R
import kotlinx.coroutines.Job
import java.util.LinkedList
import kotlin.math.min

class AppFilterFragment : BaseListFragment(), MenuProvider {

    @JvmField
    var binding: DrawerBinding? = null
    /**
     * Read from the "show_id" argument; stays -1 when the argument is absent.
     */
    private var showId: Long = -1L
    /**
     * Last state passed to setPanelState: 1 goes through updateViewState with true, 2 and 3 with
     * false.
     */
    @JvmField
    var panelState: Int = 0
    @JvmField
    var job: Job? = null
    @JvmField
    var sourceFilter: ShowSourceFilter? = null
    /**
     * Mode copied from the ShowSourceFilter; it picks the checked radio (0 to 3), and mode 3 both
     * opens the panel and pre-checks switches.
     */
    @JvmField
    var filterMode: Int = 0
    /**
     * Source ids parsed from availableSources; entries that are not numbers are logged and left
     * out.
     */
    @JvmField
    var selectedSourceIds: ArrayList<Long>? = null
    /**
     * Raw comma separated source list; it is saved and restored so attach2 can skip the show
     * lookup after recreation.
     */
    private var availableSources: String? = null
    @JvmField
    var panelAnimation: CollapseAnimation? = null
    /**
     * Every known FilterOption; only those whose value is in selectedSourceIds get a row.
     */
    private var sourceItems: LinkedList<FilterOption>? = null
    /**
     * One entry per inflated switch row, in the order of sourceItems; it is cleared whenever those
     * views are removed or destroyed.
     */
    @JvmField
    val filterRows = ArrayList<FilterSwitchRow>()
    /**
     * These four listeners share a class and differ only by the code passed with the fragment.
     */
    private val drawerClickListener = FilterTabClickListener(this, 1)
    private val tabsContainerClickListener = FilterTabClickListener(this, 2)
    private val fabClickListener = FilterTabClickListener(this, 3)
    private val headerClickListener = FilterTabClickListener(this, 4)

    private val viewModel: AppFilterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing "show_id" leaves -1.
        showId = requireArguments().getLong("show_id", -1L)
        if (savedInstanceState != null) {
            // Only a restored instance carries the list; a fresh one gets it in attach2.
            availableSources = savedInstanceState.getString(ARG_AVAILABLE_SOURCES)
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}

    override fun getContent(): Any? {
        return binding
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedState: Bundle?
    ): View {
        // Inflated without a parent; the root is used directly as the returned view.
        val view = inflater.inflate(R.layout.app_filter, null, false)
        // Each required child is looked up by id, and a missing one throws with the resource name
        // of that id.
        val allApps = ViewBindings.findChildViewById<LinearLayout>(view, R.id.all_apps)
            ?: throw missingView(view, R.id.all_apps)
        val allAppsRadio = ViewBindings.findChildViewById<RadioButton>(view, R.id.all_apps_radio)
            ?: throw missingView(view, R.id.all_apps_radio)
        val contentView = ViewBindings.findChildViewById<ScrollView>(view, R.id.content_view)
            ?: throw missingView(view, R.id.content_view)
        val customApps = ViewBindings.findChildViewById<LinearLayout>(view, R.id.custom_apps)
            ?: throw missingView(view, R.id.custom_apps)
        val customAppsRadio = ViewBindings.findChildViewById<RadioButton>(view, R.id.custom_apps_radio)
            ?: throw missingView(view, R.id.custom_apps_radio)
        val customPanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.custom_panel)
            ?: throw missingView(view, R.id.custom_panel)
        val freeApps = ViewBindings.findChildViewById<LinearLayout>(view, R.id.free_apps)
            ?: throw missingView(view, R.id.free_apps)
        val freeAppsDivider = ViewBindings.findChildViewById<View>(view, R.id.free_apps_divider)
            ?: throw missingView(view, R.id.free_apps_divider)
        val freeAppsRadio = ViewBindings.findChildViewById<RadioButton>(view, R.id.free_apps_radio)
            ?: throw missingView(view, R.id.free_apps_radio)
        val myApps = ViewBindings.findChildViewById<LinearLayout>(view, R.id.my_apps)
            ?: throw missingView(view, R.id.my_apps)
        val myAppsEdit = ViewBindings.findChildViewById<FrameLayout>(view, R.id.my_apps_edit)
            ?: throw missingView(view, R.id.my_apps_edit)
        val myAppsRadio = ViewBindings.findChildViewById<RadioButton>(view, R.id.my_apps_radio)
            ?: throw missingView(view, R.id.my_apps_radio)
        val panelCollapser = ViewBindings.findChildViewById<LinearLayout>(view, R.id.panel_collapser)
            ?: throw missingView(view, R.id.panel_collapser)
        val scrollingContent = ViewBindings.findChildViewById<LinearLayout>(view, R.id.scrolling_content)
            ?: throw missingView(view, R.id.scrolling_content)

        // The layout's root must be a RelativeLayout or this cast throws.
        val root = view as RelativeLayout
        binding = DrawerBinding(
            root, allApps, allAppsRadio, contentView, customApps, customAppsRadio, customPanel,
            freeApps, freeAppsDivider, freeAppsRadio, myApps, myAppsEdit, myAppsRadio,
            panelCollapser, scrollingContent
        )
        // Called only after binding is set.
        setupAdLayout(root, mainActivity, inflater, savedState)

        binding!!.contentFrame.setOnClickListener(FilterTabClickListener(this, 5))
        binding!!.rootView.setOnClickListener(drawerClickListener)
        binding!!.tabsContainer.setOnClickListener(tabsContainerClickListener)
        binding!!.fab.setOnClickListener(fabClickListener)
        binding!!.header.setOnClickListener(headerClickListener)

        // An absent "show_has_free" reads as false, so both views are hidden unless the argument
        // is true.
        if (!requireArguments().getBoolean("show_has_free")) {
            binding!!.fab.visibility = View.GONE
            binding!!.centerView.visibility = View.GONE
        }

        // Until DataManager reports the data loaded, the panel goes to state 1, the same state
        // onLoadStart uses while reloading.
        if (!DataManager.getInstance().isLoaded((this as Any) is TopPicksFragment, true)) {
            setPanelState(mainActivity, 1)
        }

        mainActivity.getToolbar().title = getString(R.string.app_filter_title)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The rows point into the destroyed view tree, so they are dropped together with the
        // binding.
        binding = null
        filterRows.clear()
    }

    override fun onMenuClosed(menu: Menu) {}

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Only the toolbar's home item is handled here; any other item returns false for other
        // handlers.
        return if (item.itemId == android.R.id.home) {
            mainActivity.handleBackNavigation(this)
            true
        } else false
    }

    override fun onPrepareMenu(menu: Menu) {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_AVAILABLE_SOURCES, availableSources)
    }

    override fun onStop() {
        super.onStop()
        // Clears the failure and the error on the current icons state, so neither is still there
        // after the fragment restarts.
        setFailure(null)
        (viewModel.appsIconsState.value as AppsIconsState?)?.error = null
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        (mainActivity as ComponentActivity).addMenuProvider(this, viewLifecycleOwner)
        val iconsObserver = DispatchFunction(this, 2)
        // Each new icons state is passed to the DispatchFunction built with code 2.
        viewModel.appsIconsState.observe(viewLifecycleOwner) { state -> iconsObserver.invoke(state) }
    }

    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        var sources = availableSources
        if (sources == null) {
            // Runs only when no saved list exists; a missing show or an empty list is reported and
            // closes the screen via back press, before any view is touched.
            val show = InstanceIdHolder.instance.e(showId, 0L, null)
            if (show == null) {
                FirebaseCrashlytics.getInstance().recordException(
                    NullPointerException("show data is not available")
                )
                activity.onBackPressedDispatcher.onBackPressed()
                return
            }
            sources = show.show.available_sources
            if (sources.isNullOrEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(
                    IllegalStateException("no available sources")
                )
                activity.onBackPressedDispatcher.onBackPressed()
                return
            }
        }
        availableSources = sources

        // Trims characters up to a space, then splits on commas with any spacing; " 4, 7 ,x"
        // becomes "4","7","x", which parses to [4, 7] with "x" reported.
        val ids = sources.trim { it <= ' ' }.split("\\s*,\\s*".toRegex())
        selectedSourceIds = ids.mapNotNullTo(ArrayList(10)) { id ->
            try {
                id.toLong()
            } catch (e: NumberFormatException) {
                FirebaseCrashlytics.getInstance().recordException(
                    IllegalStateException(
                        "Bad number of available source of show $showId", e
                    )
                )
                null
            }
        }

        val manager = FilterManagerHolder.instance
        // The show group must contain a "source" filter; otherwise the throw lists the group's
        // filter keys, such as "...: a, b".
        val filterGroup = manager.getFilter(GROUP_KEY_SHOW, "source") as ShowSourceFilter?
        if (filterGroup == null) {
            val group = manager.getFilters(GROUP_KEY_SHOW)
            val message = StringBuilder("null source filter in group key:")
                .append(GROUP_KEY_SHOW)
                .append(": ")
            for (filter in group.filters) {
                if (filter != group.filters[0]) {
                    message.append(", ")
                }
                message.append(filter.key)
            }
            throw IllegalStateException(message.toString())
        }

        sourceFilter = filterGroup
        filterMode = filterGroup.mode
        updateRadioSelection()

        val params = binding!!.appBar.getLayoutParams()
        // A height of -2 (WRAP_CONTENT) shows the panel in custom mode 3; any other mode collapses
        // it to 0.
        params.height = if (3 == filterMode) -2 else 0
        binding!!.appBar.setLayoutParams(params)

        (binding!!.actionButton as LinearLayout).removeAllViews()
        filterRows.clear()

        @Suppress("UNCHECKED_CAST")
        sourceItems = SourceFilter.sources as LinkedList<FilterOption>
        // The job is kept until onLoadFinish clears it.
        job = viewModel.getAppsIcons(selectedSourceIds!!)
    }

    // Writes the checked sources as a comma separated list, or ALL_SOURCES when none is checked.
    fun updateSourceFilterValue() {
        // With checked rows whose values are "3" and "9", the builder becomes "3,9"; the comma is
        // added only once something has already been written.
        val builder = StringBuilder()
        for (row in filterRows) {
            if (row.toggle.isChecked) {
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append(row.filter.value)
            }
        }
        // No checked row, which includes having no rows at all, stores ALL_SOURCES rather than an
        // empty string.
        if (builder.isEmpty()) {
            sourceFilter!!.setValue("ALL_SOURCES")
            return
        }
        sourceFilter!!.setValue(builder.toString())
    }

    fun setPanelState(activity: MainActivity, state: Int) {
        // Stored before the views are updated.
        panelState = state
        when (state) {
            0 -> throw NullPointerException()
            1 -> updateViewState(activity, true)
            2, 3 -> updateViewState(activity, false)
        }
    }

    override fun getItemCount(): Int {
        // Reports one item only once data is loaded and icons are present; otherwise it reports
        // zero.
        return if (!DataManager.getInstance().isLoaded((this as Any) is TopPicksFragment, true)) 0 else {
            val state = viewModel.appsIconsState.value as AppsIconsState?
            if (state?.appsIcons != null) 1 else 0
        }
    }

    /** Asks for the icons again, e.g. after a failure. */
    override fun onLoadStart(activity: MainActivity) {
        // Does nothing until attach2 has parsed the ids, for example if attach2 returned early.
        val ids = selectedSourceIds ?: return
        setPanelState(activity, 1)
        job = viewModel.getAppsIcons(ids)
    }

    override fun onLoadFinish(activity: MainActivity) {
        // Dropping the reference marks that no load is in progress.
        job = null
    }

    override fun getEmptyIconRes(): Int? = null

    override fun getEmptyTitleRes(): Int? = null

    override fun getEmptyDescription(): String? = null

    override fun size2(): Int = 0

    override fun getLayoutRes(): Int = R.layout.app_filter

    /**
     * All four radios are cleared first, so a mode outside 0 to 3 leaves none checked.
     */
    fun updateRadioSelection() {
        (binding!!.sideDrawer as RadioButton).isChecked = false
        (binding!!.gridFrame as RadioButton).isChecked = false
        (binding!!.tabs as RadioButton).isChecked = false
        (binding!!.footer as RadioButton).isChecked = false

        when (filterMode) {
            0 -> (binding!!.sideDrawer as RadioButton).isChecked = true
            1 -> (binding!!.gridFrame as RadioButton).isChecked = true
            2 -> (binding!!.tabs as RadioButton).isChecked = true
            3 -> (binding!!.footer as RadioButton).isChecked = true
        }
    }

    fun animatePanel(animate: Boolean) {
        val container = binding!!.frame
        // The container's height plus its scroll offset, less the panel's top, caps how tall the
        // panel may grow.
        val visibleHeight = container.height + container.scrollY

        val maxHeight = visibleHeight - binding!!.appBar.getTop()
        val animation: CollapseAnimation

        if (animate) {
            val buttons = binding!!.actionButton
            val widthSpec = View.MeasureSpec.makeMeasureSpec(buttons.width, View.MeasureSpec.EXACTLY)
            // A height spec of 0 is UNSPECIFIED, so measuredHeight is the rows' full natural
            // height at the current width.
            buttons.measure(widthSpec, 0)

            // For example, height 800, scrollY 100 and panel top 300 give a cap of 600; a measured
            // 900 is cut to 600.
            val targetHeight = min(maxHeight, buttons.measuredHeight)
            // Built with the current height and the capped target, and only this expanding case
            // gets the AnimationHandler listener.
            animation = CollapseAnimation(this, buttons.height, targetHeight)
            animation.setAnimationListener(AnimationHandler(this, 1))
        } else {
            val buttons = binding!!.actionButton
            val targetHeight = min(maxHeight, buttons.height)
            // Collapsing starts from the current height, capped the same way, and goes to 0.
            animation = CollapseAnimation(this, targetHeight, 0)
        }

        animation.duration = 300L
        // Kept so other code can reach the running animation.
        panelAnimation = animation
        binding!!.appBar.startAnimation(animation)
    }

    companion object {
        private const val GROUP_KEY_SHOW = "__TVShow_View_Group__"
        const val ARG_AVAILABLE_SOURCES = "available_sources"
        const val initialPanelMode = 0

        private fun missingView(view: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        @JvmStatic
        fun filterAppsForDisplay(
            fragment: AppFilterFragment,
            mainActivity: MainActivity,
            availableIds: ArrayList<Long>,
            icons: HashMap<Long, Bitmap>
        ) {
            // Without sourceItems from attach2 there is nothing to show, so the method logs and
            // returns without changing the panel state.
            val allSources = fragment.sourceItems
            if (allSources == null) {
                AnalyticsTracker.logMessage("filter items are unavailable in setupGUI")
                return
            }

            val resources = mainActivity.resources
            // Icons are scaled to a square of this dimension; a size that truncates to 0 keeps the
            // bitmap unscaled.
            val iconSize = resources.getDimension(R.dimen.app_filter_row_icon).toInt()
            val inflater = LayoutInflater.from(mainActivity)
            // Every row shares one click listener and one check-change listener.
            val rowClickListener = FilterTabClickListener(fragment, 0)
            val checkChangeListener = com.google.android.material.chip.a_2(fragment, 1)

            for (option in allSources) {
                val item = option as TimestampedOption
                // Options whose value is not in the show's source ids get no row.
                if (!availableIds.contains(item.value.toLong())) continue

                val rowsContainer = fragment.binding!!.actionButton as LinearLayout
                // Inflated against the container for its layout params, then added by hand.
                val row = inflater.inflate(R.layout.app_filter_row, rowsContainer, false)
                rowsContainer.addView(row)

                val icon = ViewBindings.findChildViewById<ImageView>(row, R.id.app_icon)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(row.resources.getResourceName(R.id.app_icon))
                    )
                val switch = ViewBindings.findChildViewById<SwitchCompat>(row, R.id.app_switch)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(row.resources.getResourceName(R.id.app_switch))
                    )
                val title = ViewBindings.findChildViewById<TextView>(row, R.id.app_title)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(row.resources.getResourceName(R.id.app_title))
                    )

                val layout = row as LinearLayout
                title.text = item.label
                // The option's timestamp holds the source id.
                val bitmap = icons[item.timestamp]

                if (bitmap != null) {
                    val scaledBitmap = if (iconSize != 0) {
                        Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true)
                    } else bitmap
                    icon.setImageBitmap(com.bumptech.glide.c_2.o(scaledBitmap, 7))
                } else {
                    icon.setImageBitmap(null)
                }

                // Only in mode 3 do switches start from the filter's stored ids; in every other
                // mode they all start unchecked.
                if (fragment.sourceFilter!!.mode == 3) {
                    switch.isChecked = fragment.sourceFilter!!.availableSourceIds.contains(item.value.toLong())
                } else {
                    switch.isChecked = false
                }

                // Set after the initial isChecked, so setting up the row does not trigger the
                // listener.
                switch.setOnCheckedChangeListener(checkChangeListener)
                // Rows are recorded in sourceItems order, which fixes the order of ids in
                // updateSourceFilterValue.
                fragment.filterRows.add(FilterSwitchRow(item, layout, switch))
                layout.setOnClickListener(rowClickListener)
            }

            // State 2 is set once all rows are built.
            fragment.setPanelState(mainActivity, 2)
        }
    }
}
