/*
 * Shows one section of the video browse data as a paged grid of movies or shows, using a view
 * model shared through the parent fragment. onCreate reads the required arguments, and
 * onViewCreated fills the adapter from the cached section and then observes new pages and
 * per-section errors. onLoadStart asks for more videos starting at lastPageSize. The page observer
 * then either appends the grown list or replaces the items, and sets lastPageSize to the new list
 * size. loadState tracks loading, content and failure, and is STATE_RESET while a tapped title's
 * transition runs.
 */
package app.browse

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.internal.pal.v3_2
import com.google.android.material.tabs.TabLayout
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.browse.Section
import com.welvibex.android.model.browse.Video
import com.welvibex.android.view.MainActivity
import com.welvibex.android.view.widgets.SizeAwareRecyclerView
import com.welvibex.android.viewmodel.browse.VideoBrowseViewModel
import com.welvibex.androidapp.R
import app.animation.WatchlistItemAnimator
import app.ads2.AnalyticsTracker
import app.ads2.BrowseSelectionListener
import app.ui2.ListContentHost
import app.ui2.BaseListFragment
import com.welvibex.android.view.widgets.BrowseCell

class VideoBrowseFragment() : BaseBrowseFragment(), ListContentHost, BrowseSelectionListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! accesses below need a live view.
     */
    private var binding: v3_2? = null

    private lateinit var uniqueLocationName: String

    private lateinit var sectionType: String
    private lateinit var browseType: Video.VideoType
    /**
     * Index into browseData and also the key into the pagesTimestamps and paginationErrors maps.
     */
    private var sectionIndex: Int = DEFAULT_PAGE
    /**
     * A null timestamp makes the page observer replace the items instead of appending.
     */
    private var pageTimestamp: Long? = null
    private var itemAnimator: WatchlistItemAnimator? = null

    /**
     * Count of videos already shown, used as the offset for the next page request. It is reset to
     * 0 by resetBrowse.
     */
    private var lastPageSize = DEFAULT_PAGE

    private var loadState = STATE_CONTENT

    /**
     * Scoped to the parent fragment, so the data outlives this fragment's view.
     */
    internal val viewModel by viewModels<VideoBrowseViewModel>({ requireParentFragment() })

    /**
     * Opens the tapped title. The state stays STATE_RESET until the poster transition it starts has
     * finished (onTransitionFinished).
     */
    private val sectionListener = { view: View ->
        if (isAttachedAndActive()) {
            // Set before navigating so that onTransitionFinished finds STATE_RESET.
            loadState = STATE_RESET
            val cell = view as BrowseCell
            val video = cell.video
            // The row of the item, e.g. item 7 with 3 columns gives row 2.
            BrowseClickHelper.onItemClicked(getMainActivity(), this, cell, getLayoutRes(), getSection()?.title,
                video, null, null, null, adapter!!.indexOfItem(video) / spanCount, true)
        }
    }

    override fun getToolbarView(): View {
        // The cast throws if the parent is some other fragment type, and checkNotNull throws when
        // there is no parent.
        val mainFragment: BrowseFragment2? = parentFragment as BrowseFragment2?
        checkNotNull(mainFragment) { "Fragment is not attached to parent" }.let {
            return it.binding!!.f as TabLayout
        }
    }

    /**
     * True only when the parent's ViewPager2 is showing the page at this fragment's sectionIndex.
     */
    override fun isAutoScroll(): Boolean {
        val mainFragment: BrowseFragment2? = parentFragment as BrowseFragment2?
        return checkNotNull(mainFragment) { "Fragment is not attached to its parent" }
            .run { (this.binding!!.e as ViewPager2).currentItem == sectionIndex }
    }

    override fun getContentView(): SizeAwareRecyclerView {
        return binding!!.c as SizeAwareRecyclerView
    }

    override fun getEmptyTitleRes() = if (Video.VideoType.movie == browseType)
        R.string.no_movies_available
    else
        R.string.no_shows_available

    override fun getEmptyIconRes() = if (Video.VideoType.movie == browseType)
        R.drawable.no_movie_logo
    else
        R.drawable.no_show_logo

    override fun getEmptyDescription() = null

    override fun getColumnCountResId() =
        if ("episode" == sectionType) R.integer.browse_episodes_column_number else R.integer.browse_column_number

    override fun getLayoutRes() = if (Video.VideoType.movie == browseType) 23 else 22

    override fun getPrimaryCallbacks() = sectionListener
    override fun getSecondaryCallbacks() = null
    override fun getAdView() = null

    override fun size2() = resources.getDimension(R.dimen.sliding_tabs_height).toInt()

    /**
     * False when the section is not available yet.
     */
    override fun isEndReached2() = getSection()?.section_response?.isEndReached ?: false

    override fun isMainScreen() = true

    override fun getKey() = uniqueLocationName

    override fun getContent() = binding

    /** Requests the next page of this section. */
    override fun onLoadStart(activity: MainActivity) {
        // Once the end is reached, only a refresh can request again.
        if (!refreshing && isEndReached2()) return

        viewModel.loadPage(sectionIndex, lastPageSize, refreshing)
        // The loading state is entered only for an empty list; a non-empty list keeps its content
        // while refreshing.
        if (adapter!!.dataCount == 0) setLoadState(activity, STATE_LOADING)
        else if (refreshing) adapter!!.setHasMore(false)
    }

    override fun onTransitionStarted(activity: MainActivity) { saveScrollPosition(activity) }

    /** A pull to refresh loads the section again from its first page. */
    override fun onLoadFinish(activity: MainActivity) = onLoadStart(activity)

    /**
     * Fills the list only while the adapter is empty. If the cached section still yields nothing
     * and has more to load, the first page is requested.
     */
    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        getSection()?.let { section ->
            if (adapter!!.dataCount != 0) return@let

            loadSection(activity, section)
            if (adapter!!.dataCount == 0 && !section.section_response.isEndReached) onLoadStart(activity)
        }
    }

    override fun onStop() {
        super.onStop()
        // The entry is removed from the current map without posting a new value, so an old error
        // is not shown again when the view returns.
        viewModel.paginationErrors.value?.remove(sectionIndex)
    }

    private fun setLoadState(activity: MainActivity, loadState: Int) {
        this.loadState = loadState
        // STATE_RESET has no branch and is only stored.
        when (loadState) {
            STATE_FAILURE -> updateViewState(activity, false)
            STATE_LOADING -> updateViewState(activity, true)
            STATE_CONTENT -> updateViewState(activity, false)
        }
    }

    private fun getSection(): Section? {
        // Null when there is no data yet or sectionIndex is past the end of the list.
        return viewModel.browseData.value
            ?.run section@{ if (sectionIndex < section.size) section[sectionIndex] else null }
    }

    /**
     * Empties the adapter and the cached section response and sets the offset back to 0, so the
     * next request starts from the beginning.
     */
    override fun resetBrowse(activity: MainActivity) {
        super.resetBrowse(activity)
        adapter!!.clear()
        lastPageSize = DEFAULT_PAGE
        getSection()?.let { section ->
            section.section_response.clear()
            onLoadStart(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // Each required argument missing from the bundle throws through !!.
        uniqueLocationName = args.getString("unique location")!!
        // The filter group argument is required even though it is not kept
        args.getString("FILTER_GROUP")!!
        // API 34 and later use the typed getSerializable; older versions cast the result and get
        // null on a mismatch.
        val type = if (Build.VERSION.SDK_INT >= 34) {
            args.getSerializable("BROWSE_TYPE", Video.VideoType::class.java)
        } else {
            args.getSerializable("BROWSE_TYPE") as? Video.VideoType
        }
        browseType = type!!
        sectionIndex = args.getInt("SECTION_INDEX")
        sectionType = args.getString("SECTION_TYPE")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the offset at the cached size; for example, 20 cached videos make the next
        // request start at 20.
        lastPageSize = getSection()?.let { section ->
            loadSection(getMainActivity(), section)
            section.section_response.video.size
        } ?: DEFAULT_PAGE

        pageTimestamp = viewModel.pagesTimestamps.value?.get(sectionIndex)
        viewModel.pagesTimestamps.observe(viewLifecycleOwner) { timestamps ->
            pageTimestamp = timestamps[sectionIndex]

            getSection()?.let { section ->
                setFailure(null)
                // Logs when a non-refresh update is smaller than what is already shown.
                logIfUnexpectedSectionSize(section)
                val adapter = adapter
                // Appends when the list is not refreshing, already has items, has not shrunk and
                // has a timestamp. For example, with lastPageSize 20 and 40 videos, addItems
                // receives 20 and the full list.
                if (!refreshing && adapter!!.dataCount != DEFAULT_PAGE && section.section_response.video.size >= lastPageSize && pageTimestamp != null) {
                    val leadingCount = adapter!!.leadingCount
                    adapter!!.animateEntries = false
                    adapter!!.animateFromPosition = leadingCount
                    itemAnimator!!.animateChanges = true

                    adapter!!.addItems(lastPageSize, section.section_response.video)
                    if (StorageHolder.INSTANCE.isLoggedIn()) BaseListFragment.saveMissingEpisodes(lastPageSize, adapter!!.items)
                } else {
                    // Otherwise the whole list is replaced, with entry animation only for a
                    // refresh or an empty list. Marking the parent as pending stops loadSection
                    // from animating entries again.
                    val animateEntries = refreshing || adapter!!.dataCount == 0
                    val animateFromPosition = adapter!!.leadingCount
                    adapter!!.animateEntries = animateEntries
                    adapter!!.animateFromPosition = animateFromPosition
                    val parent = requireParentFragment() as BrowseFragment2
                    if (adapter!!.animateEntries) parent.isBrowsePending = true
                    itemAnimator!!.animateChanges = !adapter!!.animateEntries

                    adapter!!.setItems(section.section_response.video)
                    if (refreshing) cancelRefresh()
                    if (StorageHolder.INSTANCE.isLoggedIn()) BaseListFragment.saveMissingEpisodes(DEFAULT_PAGE, adapter!!.items)
                }

                // Done after either path so that the next request continues from the new size.
                lastPageSize = section.section_response.video.size
                resetEndReached(section.section_response.isEndReached)
                setLoadState(getMainActivity(), STATE_CONTENT)
            } ?: AnalyticsTracker.logMessage("Received pagination update for unavailable section")
        }

        // Only an error stored under this section's index changes this fragment.
        viewModel.paginationErrors.observe(viewLifecycleOwner) { paginationErrors ->
            if (paginationErrors[sectionIndex] == null) return@observe
            setFailure(paginationErrors[sectionIndex])
            setLoadState(getMainActivity(), STATE_FAILURE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = v3_2.k(inflater)
        setupAdLayout(binding!!.h(), getMainActivity(), inflater, savedInstanceState)

        itemAnimator = WatchlistItemAnimator()

        return binding!!.h()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        itemAnimator = null
    }

    override fun onResume() {
        super.onResume()
        getSection()?.let { section ->
            adapter!!.itemIds.apply {
                // Reloads the cached section when it holds any video id that the adapter lacks.
                if (section.section_response.video.any { !contains(it.id) }) loadSection(getMainActivity(), section)
            }
        }
    }

    override fun getItemAnimator() = itemAnimator!!

    /**
     * Rebuilds the adapter from the cached list starting at position 0. Entries animate only when
     * the list is empty and the parent has no pending entry animation; the parent is then marked
     * pending.
     */
    private fun loadSection(activity: MainActivity, section: Section) {
        val videos = section.section_response.video
        val parent = requireParentFragment() as BrowseFragment2
        val animateEntries = adapter!!.dataCount == 0 && !parent.isBrowsePending
        val leadingCount = adapter!!.leadingCount
        adapter!!.animateEntries = animateEntries
        adapter!!.animateFromPosition = leadingCount
        if (adapter!!.animateEntries) parent.isBrowsePending = true
        itemAnimator!!.animateChanges = !adapter!!.animateEntries

        adapter!!.clear()
        adapter!!.addItems(DEFAULT_PAGE, videos)
        if (StorageHolder.INSTANCE.isLoggedIn()) BaseListFragment.saveMissingEpisodes(DEFAULT_PAGE, adapter!!.items)
        restoreScroll(getMainActivity())
        if (section.section_response.isEndReached) adapter!!.setHasMore(false)

        setLoadState(activity, STATE_CONTENT)
    }

    /**
     * A null only clears the failure through super, while a Throwable also switches to
     * STATE_FAILURE.
     */
    override fun setFailure(th: Throwable?) {
        super.setFailure(th)
        th?.let {
            val activity = getMainActivity()
            setLoadState(activity, STATE_FAILURE)
        }
    }

    override fun onTransitionFinished() {
        // Logs when a transition finishes without a tap having set STATE_RESET; the state becomes
        // content either way.
        if (loadState != STATE_RESET) AnalyticsTracker.logMessage("Unexpected state: ${androidx.fragment.app.e_2.z(loadState)}")
        loadState = STATE_CONTENT
    }

    private fun logIfUnexpectedSectionSize(section: Section) {
        if (!refreshing && pageTimestamp != null && section.section_response.video.size < lastPageSize)
            AnalyticsTracker.logMessage("Unexpected section size ${section.section_response.video.size}, last size: $lastPageSize of section $sectionIndex")
    }

    companion object {

        /**
         * Used both as the starting offset and as the empty item count.
         */
        private const val DEFAULT_PAGE = 0

        // Load states, kept as plain ints
        private const val STATE_LOADING = 1
        private const val STATE_CONTENT = 2
        private const val STATE_FAILURE = 3
        private const val STATE_RESET = 4
    }
}
