/*
 * Shows a paged grid for one section of a source inside the parent SourcesFragment's pager. It
 * uses the movie branch of SourceBrowseViewModel when `c_2.p(filterGroupName)` holds and the show
 * branch otherwise. onLoadStart asks the view model for a page and keeps the returned Job in
 * `loadJob`. The view model's list and pagination-error LiveData, observed in onViewCreated, feed
 * appendMovies and handlePaginationError, which fill the adapter and call updateViewState.
 * `loadJob` is shared state: observers ignore list updates while it is active and clear it once it
 * has finished. onCreate must run first, since every branch reads the lateinit `filterGroupName`.
 */
package app.browse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ads2.AnalyticsTracker
import app.ads2.BrowseSelectionListener
import app.animation.WatchlistItemAnimator
import app.appmanager.LazyViewModelStoreProvider
import app.appmanager.ViewModelStoreOwnerProvider
import app.ui2.ListContentHost
import com.bumptech.glide.c_2
import com.google.android.gms.internal.pal.v3_2
import com.google.android.material.tabs.TabLayout
import com.welvibex.android.api.AppInternalErrorException
import com.welvibex.android.model.ObjectWithId
import com.welvibex.android.view.MainActivity
import com.welvibex.android.view.widgets.SizeAwareRecyclerView
import com.welvibex.android.viewmodel.browse.SourceBrowseViewModel
import com.welvibex.androidapp.R
import kotlinx.coroutines.Job

/**
 * Browse list for one section (movies or shows) of a source, shown as a page of [SourceBrowseFragment].
 */
class SourceBrowseFragment2 : BaseBrowseFragment(), ListContentHost,
    BrowseSelectionListener {

    /**
     * Non-null only between onCreateView and onDestroyView; getContentView and onCreateView rely
     * on that.
     */
    private var binding: v3_2? = null

    /**
     * Holds the page request in flight. While it is active, list updates are ignored, and
     * onLoadStart starts no other request unless refreshing.
     */
    var loadJob: Job? = null
    private var itemAnimator: WatchlistItemAnimator? = null
    lateinit var filterGroupName: String
    private lateinit var uniqueLocationName: String
    /**
     * This page's position in the parent's ViewPager2, compared with the current item in
     * isAutoScroll.
     */
    private var sectionIndex: Int = DEFAULT_INT

    private val ownerProducer: () -> Any? = { requireParentFragment() }
    /**
     * The parent fragment is looked up only on first access of the view model, so that must not
     * happen before attach.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(ownerProducer, 5)::owner)
    /**
     * Extras and factory come from the parent-derived owner. When that owner is not a
     * HasDefaultViewModelProviderFactory, they fall back to empty extras and this fragment's own
     * default factory.
     */
    private val viewModel: SourceBrowseViewModel by createViewModelLazy(
        SourceBrowseViewModel::class, LazyViewModelStoreProvider(ownerLazy, 5), {
            (ownerLazy.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }, {
            (ownerLazy.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory
        }
    )

    /**
     * Returned as the primary cell callback in getPrimaryCallbacks.
     */
    private val scrollLoader = CellClickHandler(this)

    /**
     * A refresh replaces every item and animates from leadingCount. Otherwise the list is appended
     * at the current data count. Entries animate when the adapter was empty, and stop animating
     * when the count differs from the list size. When the sizes match, the animation flags are
     * left as they were. For example, with 20 items shown and a 40-item list, animateEntries
     * becomes false and addItems receives 20.
     */
    private fun appendMovies(it: List<ObjectWithId>) {
        if (isAttachedAndActive) {
            setFailure(null)
            adapter!!.apply {
                if (refreshing) {
                    val itemAnimatorPos = leadingCount
                    animateEntries = true
                    animateFromPosition = itemAnimatorPos
                    setItems(it)
                    cancelRefresh()
                } else {
                    val lastDataItemIndex = dataCount
                    if (lastDataItemIndex == 0) {
                        val itemAnimatorPos = leadingCount
                        animateEntries = true
                        animateFromPosition = itemAnimatorPos
                    } else if (lastDataItemIndex != it.size) {
                        val itemAnimatorPos = leadingCount
                        animateEntries = false
                        animateFromPosition = itemAnimatorPos
                    }
                    addItems(lastDataItemIndex, it)
                }
            }
            // Change animations are on only when entry animations are off, so the two never run
            // together.
            itemAnimator!!.animateChanges = !adapter!!.animateEntries
            updateViewState(mainActivity, false)
        }
    }

    /**
     * The error is shown only when refreshing or when the list is empty; a refresh also clears the
     * list. When items are already shown, they stay and setLoadingIndicator(true) is called
     * instead.
     */
    private fun handlePaginationError(it: Throwable?) {
        if (isAttachedAndActive) {
            if (refreshing || adapter!!.dataCount <= 0) {
                if (refreshing) {
                    cancelRefresh()
                    adapter!!.clear()
                }
                setFailure(it)
            } else {
                setLoadingIndicator(true)
            }
            updateViewState(mainActivity, false)
        }
    }

    override fun isAutoScroll(): Boolean {
        // This throws IllegalStateException when there is no parent, and a failed cast when the
        // parent is not a SourcesFragment.
        val parentTabContainer = parentFragment as SourcesFragment?
            ?: throw IllegalStateException("Fragment is not attached to its parent")
        val currentIndex = (parentTabContainer.binding!!.e as ViewPager2).currentItem
        return currentIndex == sectionIndex
    }

    override fun getColumnCountResId(): Int = R.integer.browse_column_number

    override fun getAdView(): View? = null

    override fun getContent(): Any? = binding

    /**
     * Unless refreshing, nothing starts once the end is reached or while a job is active; a
     * refresh always requests a page. An empty list then switches to the loading state. A refresh
     * over existing items sets hasMore to false.
     */
    override fun onLoadStart(activity: MainActivity) {
        if (!refreshing && endReached) {
            return
        }
        if (!refreshing && loadJob?.isActive == true) {
            return
        }
        loadJob = if (c_2.p(filterGroupName)) {
            // movies
            viewModel.loadMoviesPage(refreshing)
        } else {
            //shows
            viewModel.loadShowsPage(refreshing)
        }
        if (adapter!!.dataCount == 0) {
            updateViewState(activity, true)
        } else if (refreshing) {
            adapter!!.hasMore = false
        }
    }

    /**
     * Clears both the adapter and this section's list in the view model before loading again, so
     * the observers do not repopulate old items.
     */
    override fun resetBrowse(activity: MainActivity) {
        super.resetBrowse(activity)
        adapter!!.clear()
        if (c_2.p(filterGroupName)) {
            viewModel.clearMovies()
        } else {
            viewModel.clearShows()
        }

        onLoadStart(activity)
    }

    override fun getContentView(): SizeAwareRecyclerView = binding!!.c as SizeAwareRecyclerView

    override fun getItemAnimator(): RecyclerView.ItemAnimator = itemAnimator!!

    override fun isMainScreen(): Boolean {
        return true
    }

    override fun getPrimaryCallbacks(): (View) -> Unit = scrollLoader

    override fun getSecondaryCallbacks(): ((View) -> Unit)? = null

    override fun getEmptyTitleRes(): Int? {
        return if (c_2.p(filterGroupName)) {
            R.string.no_movies_available
        } else {
            R.string.no_shows_available
        }
    }

    override fun getLayoutRes(): Int {
        return if (c_2.p(filterGroupName)) {
            23
        } else {
            12
        }
    }

    override fun getEmptyDescription(): String? {
        return null
    }

    override fun getEmptyIconRes(): Int? {
        return if (c_2.p(filterGroupName)) {
            R.drawable.no_movie_logo
        } else {
            R.drawable.no_show_logo
        }

    }

    /**
     * This list takes taps all the time (CellClickHandler only asks whether it is ready) and its
     * place was saved when the transition started, so nothing is left to undo here.
     */
    override fun onTransitionFinished() = Unit

    override fun getToolbarView(): TabLayout? {
        val parentTabContainer = parentFragment as SourcesFragment?
            ?: throw IllegalStateException("Fragment is not attached to parent")
        // Uses the parent's tab layout as the toolbar, with the same attachment rule as
        // isAutoScroll.
        return parentTabContainer.binding!!.f as TabLayout
    }

    override fun getKey(): String {
        return uniqueLocationName
    }

    /**
     * Sliding tab height in pixels, truncated to an int.
     */
    override fun size2(): Int {
        return resources.getDimension(R.dimen.sliding_tabs_height).toInt()
    }

    /**
     * Each finished load asks for the next page. The guards in onLoadStart stop this when the end
     * is reached or a job is running.
     */
    override fun onLoadFinish(activity: MainActivity) {
        onLoadStart(activity)
    }

    fun onEmptyRefresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "filterGroup" and "unique location" arguments are required; a missing one throws at
        // the `!!` below.
        val arguments = requireArguments2()
        arguments.getLong("source_id")
        sectionIndex = arguments.getInt("section_index")
        filterGroupName = arguments.getString("filterGroup")!!
        uniqueLocationName = arguments.getString("unique location")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created first because setupAdLayout and the returned view both use its
        // root.
        binding = v3_2.k(inflater)
        setupAdLayout(binding!!.h(), mainActivity, inflater, savedInstanceState)
        itemAnimator = WatchlistItemAnimator()
        return binding!!.h()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The job reference is dropped here but not cancelled.
        loadJob = null
        itemAnimator = null
    }

    override fun onStop() {
        super.onStop()
        // LiveData gives its last value to new observers. Clearing the errors stops an old error
        // from reaching the observers again; they ignore null.
        viewModel.showsPaginationError.value = null
        viewModel.moviesPaginationError.value = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This holds the current list of whichever section is active, read before observing so an
        // existing list can be shown at once below.
        val moviesData: List<ObjectWithId>?
        if (c_2.p(filterGroupName)) {
            moviesData = viewModel.movies.value
            viewModel.movies.observe(viewLifecycleOwner) {
                try {
                    // Results that arrive while a request is still running are dropped. After
                    // that, the end flag is synced from the view model before the items are
                    // appended.
                    if (loadJob?.isActive == true) {
                        return@observe
                    }
                    loadJob = null
                    resetEndReached(viewModel.moviesEndReached)
                    appendMovies(it)
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    setFailure(AppInternalErrorException(e))
                    updateViewState(mainActivity, false)
                }
            }
            viewModel.moviesPaginationError.observe(viewLifecycleOwner) {
                // Clears a finished job even when the error is null.
                if (loadJob?.isActive != true) {
                    loadJob = null
                }
                if (it != null) {
                    handlePaginationError(it)
                }
            }
        } else {
            moviesData = viewModel.shows.value
            viewModel.shows.observe(viewLifecycleOwner) {
                try {
                    if (loadJob?.isActive == true) {
                        return@observe
                    }
                    loadJob = null
                    resetEndReached(viewModel.showsEndReached)
                    appendMovies(it)
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    setFailure(AppInternalErrorException(e))
                    updateViewState(mainActivity, false)
                }
            }
            viewModel.showsPaginationError.observe(viewLifecycleOwner) {
                if (loadJob?.isActive != true) {
                    loadJob = null
                }
                if (it != null) {
                    handlePaginationError(it)
                }
            }

        }
        // When the view model already holds items, for instance after the view is recreated, the
        // adapter is rebuilt from them. Entries animate only while the parent's isAttached is
        // false. Setting it to true afterwards stops later pages of the same parent from animating
        // again. The scroll position is then restored.
        moviesData?.let {
            val parentTabContainer = requireParentFragment() as SourcesFragment

            adapter!!.apply {
                val animate = !parentTabContainer.isAttached
                val itemAnimatorPos = leadingCount
                animateEntries = animate
                animateFromPosition = itemAnimatorPos
                clear()
                addItems(0, it)
            }
            parentTabContainer.isAttached = true
            itemAnimator!!.animateChanges = !adapter!!.animateEntries
            restoreScroll(mainActivity)
        }
    }

    /**
     * A load starts on attach only when the list holds no data; otherwise the existing items are
     * kept.
     */
    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        if (adapter!!.dataCount == 0) {
            onLoadStart(activity)
        }
    }

    companion object {
        private const val DEFAULT_INT: Int = 0
    }
}
