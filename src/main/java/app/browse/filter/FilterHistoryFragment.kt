/*
 * Shows the saved filter sets of one filter group as a paged list inside the parent filter screen,
 * and applies a chosen set to that group. The view model comes from the parent's store.
 * onLoadStart asks it for another page while no request is running, and the observed history state
 * feeds onFilterSetsLoaded, which appends new entries or replaces the list. loadState drives the
 * progress view, and state 4 makes the menu search and row taps do nothing. The apply methods
 * reset the group's filters, then copy each non-empty field of the set into the filter with the
 * matching key.
 */
package app.browse.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.core.view.MenuProvider
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.ads2.AdapterNotifier
import kotlinx.coroutines.Job
import app.filter2.FilterManagerHolder
import app.ui2.ScrollEdgeEffectFactory
import app.ui2.ScrollableFragment
import com.google.android.gms.internal.pal.v3_2
import com.google.android.material.tabs.TabLayout
import com.welvibex.android.model.filtering.FilterSet
import com.welvibex.android.view.MainActivity
import com.welvibex.android.viewmodel.filtering.FilteringViewModel
import com.welvibex.androidapp.R

// "Filter history" screen: lists the saved filter sets. Tapping a filter set applies it
// to the filter group and opens the filtered list.
class FilterHistoryFragment : ScrollableFragment(), MenuProvider {
    /**
     * Scoped to the parent FilteringFragment's view model store, so both pages use the view model
     * of the group; nothing is looked up until value is first read.
     */
    private val viewModelLazy: Lazy<FilteringViewModel>
    /**
     * Read from the "filterGroup" argument in onCreate; the apply methods reset the group of this
     * name, so it must be set before any filter set is applied.
     */
    lateinit var filterGroupName: String

    // view binding
    private var binding: v3_2? = null
    @JvmField
    var adapter: FilterHistoryAdapter? = null

    /**
     * Size of the last list passed to onFilterSetsLoaded; the next delivery appends only entries
     * past this index.
     */
    private var loadedCount: Int = 0 // count of already loaded items
    @JvmField
    var pendingRequest: Job? = null // loading request job
    /**
     * Changed only through updateLoadState, which throws when given INITIAL_STATE, so the state
     * can start at 0 but never be set back to it.
     */
    var loadState: Int = INITIAL_STATE // 1 shows the progress, 2 and 3 hide it, 4 leaves the view untouched
    override fun getContent(): Any? = binding

    /**
     * Asserts binding, so this may only be called between onCreateView and onDestroyView.
     */
    override fun getScrollView(): View? = binding!!.c as RecyclerView
    override fun getEmptyTitleRes(): Int? = R.string.no_filters_available
    override fun getEmptyDescription(): String = getString(R.string.no_filters_available_desc)
    override fun getEmptyIconRes(): Int? = R.drawable.no_movie_logo
    /**
     * Asserts adapter, which exists only from onCreateView until onDestroyView.
     */
    override fun getItemCount(): Int = adapter!!.sets.size
    override fun getAdView(): View? = null

    init {
        // The owner is the parent FilteringFragment, which created the view model for the group;
        // the lazy defers the store lookup until the view model is first needed.
        val ownerProducer: () -> ViewModelStoreOwner = { requireParentFragment() }
        // The store, extras and factory lambdas share this one lazy, so the parent is looked up at
        // most once; NONE does no locking.
        val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        viewModelLazy = createViewModelLazy(
            FilteringViewModel::class,
            { ownerLazy.value.viewModelStore },
            DefaultCreationExtrasProvider(ownerLazy),
            DefaultViewModelFactoryProvider(this, ownerLazy)
        )
    }

    override fun isAutoScroll(): Boolean {
        // Throws IllegalStateException when there is no parent fragment, and the cast throws if
        // the parent is not a FilteringFragment.
        val parent = (parentFragment as FilteringFragment?) ?: throw IllegalStateException("Fragment is not attached to parent")
        // True only while the parent's pager is on index 1; for example, current item 0 gives
        // false.
        return when (parent.binding!!.pager.currentItem) {
            1 -> true
            else -> false
        }
    }

    override fun isScrollable(): Boolean = true

    // A page of the filter screen, whose pager already lies below the toolbar and the tabs.
    override fun isMainScreen(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws when no bundle was set, and a missing "filterGroup" string makes
        // the assertion below throw.
        val arguments = requireArguments()
        val filterGroupName = arguments.getString("filterGroup")
        this.filterGroupName = filterGroupName!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the fragment manager attaches the returned root.
        @SuppressLint("InflateParams") val root = inflater.inflate(R.layout.filter_history, null, false)

        // id of the first child view that could not be found
        var missingId = R.id.content_view
        // Each found view moves missingId on to the next lookup, so the exception names the first
        // absent view; for example, a missing progress bar leaves missingId at portion_progress.
        val contentView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.content_view)
        if (contentView != null) {
            missingId = R.id.portion_progress
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.portion_progress)
            if (progressBar != null) {
                missingId = R.id.progress_wrap
                val progressWrap = ViewBindings.findChildViewById<RelativeLayout>(root, R.id.progress_wrap)
                if (progressWrap != null) {
                    val binding = v3_2(root as RelativeLayout, contentView, progressBar, progressWrap, 8)
                    this.binding = binding
                    setupAdLayout(binding.h(), mainActivity, inflater, savedInstanceState)

                    // A new adapter is built for each view, and the listener gives the view
                    // holders access to this fragment.
                    this.adapter = FilterHistoryAdapter(FilterHistoryEventListener(this))

                    (binding.c as RecyclerView).apply {
                        edgeEffectFactory = ScrollEdgeEffectFactory(this@FilterHistoryFragment)
                        layoutManager = LinearLayoutManager(context)
                        adapter = this@FilterHistoryFragment.adapter
                        // With no item animator, range inserts and count changes show without
                        // animation.
                        itemAnimator = null
                    }
                    return binding.h()
                }
            }
        }
        // Reached when any of the three required views is absent from the layout.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.filtering_history, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (R.id.action_search.toLong() == menuItem.itemId.toLong()) {
            // State 4 is set before opening search, so later taps are consumed but do nothing.
            if (loadState != 4) {
                updateLoadState(mainActivity, 4)
                mainActivity.openSearch()
            }
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each view starts with a new, empty adapter, so the next delivery must append from index
        // 0 and restore the scroll position.
        loadedCount = 0

        val activity = mainActivity as ComponentActivity
        // The menu is added while the view lifecycle is at least RESUMED and goes away with the
        // view.
        activity.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // Only states that carry data reach onFilterSetsLoaded; states with null data are ignored.
        viewModelLazy.value.filterHistoryState.observe(viewLifecycleOwner) { state ->
            state?.data?.let { onFilterSetsLoaded(mainActivity, it) }
        }
    }

    override fun attach2(activity: MainActivity) {
        super.attach2(activity)

        // load the first page only if no history has been loaded yet
        val state = viewModelLazy.value.filterHistoryState
        // Null data means no page has arrived yet, so the first page is requested only then.
        if (state.value?.data == null) {
            onLoadStart(activity)
        }
    }

    fun updateLoadState(activity: MainActivity, loadState: Int) {
        this.loadState = loadState
        when (loadState) {
            // INITIAL_STATE is rejected here; only values 1 to 3 change the view, and any other
            // value is just stored.
            0 -> {
                throw NullPointerException()
            }
            1 -> {
                updateViewState(activity, true)
            }
            2, 3 -> {
                updateViewState(activity, false)
            }
        }
    }

    /**
     * Receives the whole list loaded so far. A list no longer than loadedCount replaces the
     * adapter contents and notifies by count; a longer list appends only the entries past
     * loadedCount. Example: with loadedCount 13 and 26 sets, indices 13 to 25 are appended and an
     * insert of 13 items is notified at the old size.
     */
    fun onFilterSetsLoaded(activity: MainActivity, sets: List<FilterSet>) {
        // Equal size also lands here; for example, the same 13 sets delivered again replace the 13
        // shown.
        if (sets.size <= loadedCount) {
            adapter!!.let {
                val oldCount = it.sets.size
                it.sets.clear()
                it.sets.addAll(sets)
                AdapterNotifier.notifyCountChanged(it, oldCount, it.sets.size)
            }
        } else {
            adapter!!.let {
                val oldCount = it.sets.size
                for (i in loadedCount until sets.size) {
                    it.sets.add(sets[i])
                }
                val newCount = it.sets.size
                // No notification is sent when nothing was added.
                if (newCount != oldCount) it.notifyItemRangeInserted(oldCount, newCount - oldCount)
            }
        }
        if (pendingDialog != null) {
            pendingDialog = null
        }
        if (loadedCount == 0) {
            // restore the scroll position only after the first page
            restoreScroll(activity)
        }
        // Updated after the scroll check, so restoreScroll runs only for the first delivery into
        // this view.
        loadedCount = sets.size
        // Mirrors the view model's flag; onLoadStart also checks the view model directly.
        endReached = viewModelLazy.value.endReached
        updateLoadState(activity, 2)
    }

    override fun onLoadStart(activity: MainActivity) {
        // At most one request at a time: a new one starts only when none was made or the last Job
        // is no longer active, and never once the end is reached.
        if (!viewModelLazy.value.endReached && (pendingRequest == null || !pendingRequest!!.isActive)) {
            pendingRequest = viewModelLazy.value.loadFilteringHistoryPage(13)
            // The progress view stays until onFilterSetsLoaded sets state 2.
            updateLoadState(activity, 1)
        }
    }

    /**
     * Loading ends in onFilterSetsLoaded, so nothing is done here.
     */
    override fun onLoadFinish(activity: MainActivity) = Unit

    /**
     * The dimension is converted to pixels and truncated to an Int.
     */
    override fun size2(): Int = resources.getDimension(R.dimen.sliding_tabs_height).toInt()
    override fun getToolbarView(): View = (requireParentFragment() as FilteringFragment).binding!!.slidingTabs // the parent's sliding tabs are revealed on scrolling
    override fun onPrepareMenu(menu: Menu) = Unit
    override fun onMenuClosed(menu: Menu) = Unit
    override fun onDestroyView() {
        super.onDestroyView()
        (binding!!.c as RecyclerView).adapter = null
        // The RecyclerView drops its adapter first; after both references are cleared,
        // getItemCount and getScrollView must not be called until the next onCreateView.
        adapter = null
        binding = null
    }

    override fun getKey(): String = "Filter History"

    override fun getLayoutRes(): Int = R.layout.filter_history

    /**
     * Handles the favorites, network, source, sort, genre, year and imdb_rating keys. Any other
     * key keeps whatever resetAndGet left, and the "source" key reads the set's sources field.
     */
    fun applyFilterSetToNetworkGroup(filterSet: FilterSet) {
        // The reset comes first, so an empty field leaves its filter at the reset value rather
        // than the previously applied one.
        val filterList = FilterManagerHolder.instance.resetAndGet(filterGroupName).filters
        for (filter in filterList) {
            when (filter.key) {
                "favorites" -> {
                    val value = filterSet.favorites
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "network" -> {
                    val value = filterSet.network
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "source" -> {
                    val value = filterSet.sources
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "sort" -> {
                    val value = filterSet.sort
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "genre" -> {
                    val value = filterSet.genre
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "year" -> {
                    val value = filterSet.year
                    // A year of "0" counts as unset, so it is skipped like an empty year.
                    if (!value.isEmpty() && value != "0") filter.setValue(value)
                }
                "imdb_rating" -> {
                    val value = filterSet.imdb_rating
                    if (!value.isEmpty()) filter.setValue(value)
                }
            }
        }
    }

    /**
     * Same scheme for the favorites group, which adds hide_watched, mpaa_rating and metascore and
     * has no network case.
     */
    fun applyFilterSetToFavoritesGroup(filterSet: FilterSet) {
        val filterList = FilterManagerHolder.instance.resetAndGet(filterGroupName).filters
        for (filter in filterList) {
            when (filter.key) {
                "favorites" -> {
                    val value = filterSet.favorites
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "source" -> {
                    val value = filterSet.sources
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "hide_watched" -> {
                    val value = filterSet.hide_watched
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "sort" -> {
                    val value = filterSet.sort
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "genre" -> {
                    val value = filterSet.genre
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "mpaa_rating" -> {
                    val value = filterSet.mpaa_rating
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "year" -> {
                    val value = filterSet.year
                    // As for the network group, a year of "0" is not applied.
                    if (!value.isEmpty() && value != "0") filter.setValue(value)
                }
                "imdb_rating" -> {
                    val value = filterSet.imdb_rating
                    if (!value.isEmpty()) filter.setValue(value)
                }
                "metascore" -> {
                    val value = filterSet.metascore
                    if (!value.isEmpty()) filter.setValue(value)
                }
            }
        }
    }

    companion object {
        /**
         * The starting loadState; updateLoadState throws when given it.
         */
        const val INITIAL_STATE = 0
    }
}
