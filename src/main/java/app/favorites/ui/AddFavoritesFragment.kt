/*
 * A screen where the user adds favorites, either by browsing a paged list of recommended titles or
 * by searching. It works as a step of the introduction flow or on its own. Two LiveData streams
 * from the view model, recommendations and searchState, are observed once the view exists.
 * updateContent then picks which list the shared adapter shows: isSearchMode decides, and the
 * scroll position of the hidden list is parked in scrollPosition. In normal mode, onCreateMenu
 * puts a custom search view into the activity toolbar, and refreshViewState keeps its clear button
 * and progress spinner in step with the search; onDestroyView takes that view out again. attach2
 * adds a bottom overlay in intro mode or for logged-out users, and state survives recreation
 * through onSaveInstanceState and onCreate.
 */
package app.favorites.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.iid.i_2
import com.google.android.gms.internal.pal.o5_2
import com.google.android.gms.internal.pal.v3_2
import com.google.common.reflect.n0_2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.ObjectWithId
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.intro.IntroductionStep
import com.welvibex.android.model.search.SearchResult
import com.welvibex.android.utils.RobotoEditTextView
import com.welvibex.android.view.MainActivity
import com.welvibex.android.view.widgets.SizeAwareRecyclerView
import com.welvibex.android.viewmodel.watchlist.RecommendationsViewModel
import com.welvibex.androidapp.R
import java.util.Collections
import java.util.concurrent.CancellationException
import org.greenrobot.eventbus.ThreadMode
import app.animation.WatchlistItemAnimator
import app.browse.BaseBrowseFragment
import app.browse.BrowseAdapter
import app.browse.ClickHandler
import org.greenrobot.eventbus.Subscribe
import app.browse.BrowseActionHandler
import app.config.DataManager
import app.events.FavoritesChangedEvent
import app.events.VideoActionEvent
import app.events.WatchlistChangedEvent
import app.ui2.IntroStepProvider
import app.ui2.MainActivityObserver
import app.favorites.ui.ConfirmDialogListener
import scroll.ScrollState
import app.intro.EditorActionListener
import app.intro.SearchTextWatcher
import app.data.cache.EventFlags
import app.data.cache.HistoryLogger
import app.data.cache.SyncFlags
import app.data.cache.WatchlistHolder
import app.ui.listeners.GenericClickListener
import kotlinx.coroutines.Job
import app.ads2.AnalyticsTracker
import app.ads2.InstanceIdHolder

/**
 * The same instance is reused across view recreations, so per-view fields are rebuilt in
 * onCreateView, onCreateMenu and attach2 and cleared in onDestroyView, while scroll, search and
 * content state persist for the fragment's whole life.
 */
@SuppressLint("ValidFragment")
class AddFavoritesFragment : BaseBrowseFragment(), IntroStepProvider, MainActivityObserver, MenuProvider,
    app.ui2.BottomOverlayFragment {

    /**
     * Returns the root binding, which is null before onCreateView and after onDestroyView.
     */
    override fun getContent(): Any? = binding

    /**
     * Set in onCreateView and cleared in onDestroyView; getContentView reads its c view and
     * refreshViewState its e view, so both must run only while the view exists.
     */
    private var binding: v3_2? = null

    /**
     * Holds the recommendations' scroll position while search results are on screen; updateContent
     * copies it back into scrollState when the recommendations return, and it is persisted under
     * the rcm_* keys.
     */
    private val scrollPosition = ScrollState()
    /**
     * Non-null only when the arguments carried introduction_mode; it switches the menu, the
     * overlay, the adapter flag, the added-favorite toast and the sync dialog to their intro
     * behaviour.
     */
    private var introFlowHelper: o5_2? = null
    /**
     * At most one dialog exists: toggleProgressDialog creates it only when this is null, and
     * onPause or a finished sync dismisses it and clears the field.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * attach2 clears both overlay bindings and then sets at most one of them; adjustOverlayMargins
     * checks this one first.
     */
    private var overlayBinding: n0_2? = null
    private var introOverlayBinding: v3_2? = null
    /**
     * False until content has been placed once; while false, updateContent replaces the whole list
     * and scrolls back to the top. It is kept across recreation.
     */
    @JvmField var radialShown = false
    /**
     * Size of the recommendations list last shown; updateContent appends only when a new list is
     * longer than this, and error and empty paths reset it to 0.
     */
    var previousItemCount = 0
    /**
     * Search view this instance added to the toolbar, or null in intro mode and after
     * onDestroyView; onCreateMenu and onDestroyView compare it with the view found in the toolbar
     * to detect one owned by another instance.
     */
    @JvmField var toolbarBinding: com.google.android.datatransport.runtime.scheduling.persistence.a_2? = null
    /**
     * Which source the adapter currently shows; it is saved with the instance state, and
     * updateContent uses it to tell when the source switches so it can park or restore the scroll
     * position.
     */
    var currentContent: BrowseSource = BrowseSource.RECOMMENDATIONS
    private var itemAnimator: WatchlistItemAnimator? = null
    @JvmField var overlayClickListener: View.OnClickListener? = null
    @JvmField var isAttached = false
    /**
     * Starts as an empty string on a fresh create; onLoadStart and attach2 start a search only
     * when it is non-empty and searchCompleted is false.
     */
    @JvmField var searchPattern: String? = null
    /**
     * While non-null, requestRecommendations issues no further request, so at most one page load
     * runs at a time.
     */
    var recommendationsJob: Job? = null
    /**
     * Whether this job is active drives the toolbar state in handleSearchStateChange, the extra
     * row in getItemCount, and which spinner refreshViewState uses.
     */
    @JvmField var searchJob: Job? = null
    /**
     * Once true, isSearchMode stays true even for an empty result list; resetBrowse clears it in
     * search mode so the same pattern is searched again.
     */
    @JvmField var searchCompleted = false
    private var toolbar: Toolbar? = null

    val viewModel: RecommendationsViewModel by viewModels()

    /**
     * These listeners are created once with the fragment, so every toolbar view built by
     * onCreateMenu gets the same instances.
     */
    private val clearClickListener = SearchFocusClickListener(this, 0)
    private val searchTextWatcher = SearchTextWatcher(this, 4)
    private val focusChangeListener = com.google.android.material.datepicker.c_2(this, 1)
    private val inputClickListener = SearchFocusClickListener(this, 1)
    private val editorActionListener = EditorActionListener(this, 5)
    /**
     * Serves both as the adapter's click callback in createAdapter and as the primary callbacks
     * returned to the base class.
     */
    private val browseListener = BrowseActionLambda(this, 0)

    /**
     * Ignores cancellations, detached states and failures while search mode is on. A failed extra
     * page with rows already shown only changes the loading indicator; any other failure resets
     * the page baseline, empties the list if a refresh was running, and shows the error state.
     */
    fun handleLoadError(e1: Throwable) {
        if (isAttachedAndActive && e1 !is CancellationException && !isSearchMode()) {
            if (!refreshing) {
                // Paging failed while items are already shown
                if (adapter!!.dataCount > 0) {
                    setLoadingIndicator(true)
                    return
                }
            }
            // With a baseline of 0, the next non-empty recommendations list counts as grown when
            // it arrives.
            previousItemCount = 0
            if (refreshing) {
                cancelRefresh()
                adapter!!.clear()
            }

            setFailure(e1)
            updateToolbarState(mainActivity, SEARCH_ERROR)
        }
    }

    /**
     * Records a search failure. If recommendations were on screen, their scroll position is saved
     * and the list emptied so the error state replaces them. Marking the content as search results
     * lets a later return to recommendations restore the saved position.
     */
    fun handleSearchError(e: Throwable) {
        if (e !is CancellationException) {
            setFailure(e)
            updateToolbarState(mainActivity, SEARCH_ERROR)

            if (currentContent == BrowseSource.RECOMMENDATIONS) {
                scrollPosition.set(scrollState)
                mainActivity.setToolbarPosition(0, null, hashCode())
                adapter!!.clear()
            }

            currentContent = BrowseSource.SEARCH_RESULTS
        }
    }

    /**
     * Handles three cases: the search just became active (toolbar input mode), the view model
     * reports inactive while the job is still running (text or error mode, depending on failure),
     * or the search is over. In the last case the search is marked completed and updateContent(0)
     * shows its results, because isSearchMode is now true.
     */
    fun handleSearchStateChange(
        activity: MainActivity,
        searchActive: Boolean
    ) {
        if (searchActive) {
            // Only logged; the toolbar is still switched to input mode.
            if (searchJob?.isActive != true) {
                AnalyticsTracker.logMessage("Search job must be active here")
            }

            updateToolbarState(activity, SEARCH_INPUT)
        } else if (searchJob?.isActive == true) {
            if (failure == null) {
                updateToolbarState(mainActivity, SEARCH_TEXT)
            } else {
                updateToolbarState(mainActivity, SEARCH_ERROR)
            }
        } else {
            val value = viewModel.searchState.value
                ?.searchResults
            // Only logged; updateContent then shows an empty list, because it substitutes an empty
            // ArrayList for null results.
            if (value == null) {
                AnalyticsTracker.logMessage("Unexpected null value for search results")
            }
            searchCompleted = true
            if (currentContent == BrowseSource.RECOMMENDATIONS) {
                scrollPosition.set(scrollState)
            }
            if (failure != null) {
                // A finished search clears an earlier failure so the results are not hidden behind
                // the error state.
                setFailure(null)
            }
            updateContent(0)
        }
    }

    override fun usesMainProgress() = true

    /**
     * Also drops the view model's in-memory caches.
     */
    override fun clearCacheFiles() {
        super.clearCacheFiles()
        viewModel.clearMemoryCaches()
    }

    /**
     * Empties the adapter and the view model, then starts loading again through onLoadStart; in
     * search mode searchCompleted is cleared first, so onLoadStart reruns the current pattern.
     */
    override fun resetBrowse(welvibexActivity: MainActivity) {
        super.resetBrowse(welvibexActivity)
        adapter!!.clear()
        viewModel.clear()
        if (isSearchMode()) {
            searchCompleted = false
        }
        onLoadStart(welvibexActivity)
    }

    /**
     * The second argument tells the adapter whether the intro flow is running.
     */
    override fun createAdapter(): BrowseAdapter {
        return BrowseVideoAdapter(
            resources,
            introFlowHelper != null,
            ClickHandler(2, browseListener),
            actionHandler
        )
    }

    override fun getColumnCountResId() = R.integer.browse_column_number

    /**
     * Casts the grid held by binding, so it throws if called outside the view's lifetime.
     */
    override fun getContentView(): SizeAwareRecyclerView {
        return binding!!.c as SizeAwareRecyclerView
    }

    /**
     * Created in onCreateView and nulled in onDestroyView, so this throws outside that window.
     */
    override fun getItemAnimator(): RecyclerView.ItemAnimator = itemAnimator!!

    override fun isMainScreen() = false

    override fun getPrimaryCallbacks(): Function1<*, *> = browseListener

    override fun getSecondaryCallbacks(): Function1<*, *>? = null

    /**
     * Search results arrive as a single page, so paging applies only to recommendations.
     */
    override fun isPagingEnabled() = !isSearchMode()

    /**
     * A logged-out user outside the intro flow who has local favorites or watch history gets a
     * warning dialog, and back is refused (false); the dialog's two listeners take over from
     * there. In every other case the view model is cleared and back proceeds.
     */
    override fun canGoBack(): Boolean {
        if (introFlowHelper == null && !StorageHolder.INSTANCE.isLoggedIn()) {
            val activity = mainActivity
            // Warn logged out users that their favorites are only kept locally
            if (EventFlags.INSTANCE.hasFavoriteMovies() || HistoryLogger.instance.hasWatched()) {
                AnalyticsTracker.sendGaEvent("Add to Watchlist", null, "Logged Out Back Dialog", "Dialog Loaded", 0)
                val positiveListener = ConfirmDialogListener(this, 0)
                val negativeListener = ConfirmDialogListener(this, 1)
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.dialog_title_warning)
                    .setMessage(R.string.dialog_message_favorites_will_be_lost)
                    .setPositiveButton(R.string.dialog_button_favorites_will_be_lost_positive, positiveListener)
                    .setNegativeButton(R.string.dialog_button_favorites_will_be_lost_negative, negativeListener)
                val dialog: Dialog = builder.create()
                // Registered here and unregistered in onPause.
                InstanceIdHolder.instance.register(dialog, this, null)
                dialog.show()
                return false
            }
        }
        viewModel.clear()
        return true
    }

    /**
     * Copies the content view's left and right margins onto the overlay title, and for the intro
     * overlay also the right margin onto its image. Layout params are reassigned only when a value
     * differs, which avoids needless layout requests.
     */
    override fun adjustOverlayMargins(
        activity: MainActivity,
        list: List<Rect>?,
        group: ViewGroup?,
        contentView: View?
    ) {
        super.adjustOverlayMargins(activity, list, group, contentView)
        val overlayBinding = overlayBinding
        val introOverlayBinding = introOverlayBinding
        if (overlayBinding == null && introOverlayBinding == null) {
            return
        }
        // Align the overlay with the horizontal margins of the content
        val params = contentView!!.layoutParams as ViewGroup.MarginLayoutParams
        if (overlayBinding != null) {
            val title = overlayBinding.d_2 as TextView
            val titleParams = title.layoutParams as ViewGroup.MarginLayoutParams
            val leftMargin = params.leftMargin
            if (leftMargin != titleParams.leftMargin || params.rightMargin != titleParams.rightMargin) {
                titleParams.leftMargin = leftMargin
                titleParams.rightMargin = params.rightMargin
                title.layoutParams = titleParams
            }
        } else if (introOverlayBinding != null) {
            val title = introOverlayBinding.e as TextView
            val titleParams = title.layoutParams as ViewGroup.MarginLayoutParams
            val leftMargin = params.leftMargin
            if (leftMargin != titleParams.leftMargin || params.rightMargin != titleParams.rightMargin) {
                titleParams.leftMargin = leftMargin
                titleParams.rightMargin = params.rightMargin
                title.layoutParams = titleParams
            }
            val imageParams = (introOverlayBinding.c as ImageView).layoutParams as ViewGroup.MarginLayoutParams
            val rightMargin = params.rightMargin
            if (rightMargin != imageParams.rightMargin) {
                imageParams.rightMargin = rightMargin
                (introOverlayBinding.c as ImageView).layoutParams = imageParams
            }
        }
    }

    /**
     * Only SEARCH_INPUT refreshes with animation; SEARCH_TEXT and SEARCH_ERROR both refresh
     * without it, and any other value does nothing.
     */
    fun updateToolbarState(activity: MainActivity, state: Int) {
        when (state) {
            SEARCH_INPUT -> refreshViewState(activity, true)
            SEARCH_TEXT -> refreshViewState(activity, false)
            SEARCH_ERROR -> refreshViewState(activity, false)
        }
    }

    /**
     * Once sync is idle and the default watchlist is empty, it dismisses the dialog, removes the
     * overlay and starts the GET_NOTIFIED intro step. Otherwise it shows a non-cancelable dialog,
     * and repeated calls while waiting reuse the one already shown.
     */
    fun toggleProgressDialog(welvibexActivity: MainActivity) {
        // Keep the dialog up until both favorites lists are synced, then move on
        if (SyncFlags.INSTANCE.isIdle && WatchlistHolder.defaults.isEmpty) {
            progressDialog?.dismiss()
            progressDialog = null
            this.mainActivity.removeBottomOverlay(this)
            this.mainActivity.startIntroFlow(IntroductionStep.GET_NOTIFIED, IntroductionStep.ADD_FAVORITES, false, null)
            return
        }
        if (progressDialog != null) {
            return
        }
        val dialog = ProgressDialog(welvibexActivity)
        dialog.setCancelable(false)
        dialog.setMessage(getString(R.string.updating))
        dialog.show()
        progressDialog = dialog
    }

    /**
     * In search mode it shows the search results in place of the current rows. Otherwise it shows
     * recommendations, either appending a longer page or replacing the list. Example: with
     * previousItemCount 40, a 60-item list while recommendations are shown and not refreshing goes
     * to addItems(position, list), and the baseline becomes 60. A 40-item or shorter list goes to
     * setItems instead.
     */
    fun updateContent(position: Int) {
        val searchMode = isSearchMode()
        val recommendationsContent = BrowseSource.RECOMMENDATIONS
        val searchResultsContent = BrowseSource.SEARCH_RESULTS
        val savedPosition = scrollPosition
        val currentPosition = scrollState
        if (searchMode) {
            if (recommendationsContent == currentContent) {
                // Remember where the recommendations were scrolled to
                savedPosition.set(currentPosition)
                currentPosition.reset()
                mainActivity.setToolbarPosition(0, null, hashCode())
            }
            // Search results never page, so the adapter's "more" state is turned off.
            adapter!!.setHasMore(false)
            if (refreshing || !radialShown) {
                currentPosition.reset()
                mainActivity.setToolbarPosition(0, null, hashCode())
            }
            val browseAdapter = adapter!!
            // Entries are animated when the whole list is new: a refresh, the first display, or a
            // switch away from recommendations. The adapter also receives the number of rows
            // already displayed (leading rows plus data, e.g. 1 + 20 = 21).
            val replaceAll = refreshing || !radialShown || recommendationsContent == currentContent
            val displayedSize = adapter!!.getLeadingCount() + adapter!!.dataCount
            browseAdapter.animateEntries = replaceAll
            browseAdapter.animateFromPosition = displayedSize
            radialShown = true
            // Change animations stay off for search results.
            itemAnimator!!.animateChanges = false
            val searchResults = viewModel.searchState.value?.searchResults
            // Null results become an empty list, so a completed search with nothing found still
            // shows an empty page.
            adapter!!.setItems(searchResults ?: ArrayList<SearchResult>())
            currentContent = searchResultsContent
            restoreScroll(mainActivity)
        } else {
            if (searchResultsContent == currentContent) {
                // Return to where the recommendations were scrolled to
                currentPosition.set(savedPosition)
            }
            val recommendations = viewModel.recommendations.value?.recommendations
            if (recommendations == null) {
                adapter!!.clear()
                previousItemCount = 0
            } else {
                val videos = recommendations.recommendation
                val list = ArrayList<ObjectWithId>(videos.size)
                for (video in videos) {
                    list.add(video as ObjectWithId)
                }
                val count = adapter!!.dataCount
                val browseAdapter = adapter!!
                // && binds tighter than ||, so this means: refreshing, or an empty first display,
                // or a return from search whose saved position is at the top.
                val replaceAll = refreshing || count == 0 && !radialShown ||
                    searchResultsContent == currentContent && savedPosition.hotPosition == 0
                val displayedSize = adapter!!.getLeadingCount() + adapter!!.dataCount
                browseAdapter.animateEntries = replaceAll
                browseAdapter.animateFromPosition = displayedSize
                radialShown = true
                // Coming back from search or refreshing always replaces the list, even if the new
                // list is longer.
                if (searchResultsContent != currentContent && !refreshing && videos.size > previousItemCount) {
                    // A new page was loaded
                    adapter!!.addItems(position, list)
                } else {
                    adapter!!.setItems(list)
                    if (refreshing) {
                        cancelRefresh()
                    }
                    // The scroll position is restored only on a first fill or a return from
                    // search, so appending a page keeps the user where they are.
                    if (count == 0 || searchResultsContent == currentContent) {
                        restoreScroll(mainActivity)
                    }
                }
                // Change animations are on exactly when entry animation is off.
                itemAnimator!!.animateChanges = !adapter!!.animateEntries
                previousItemCount = list.size
            }
            currentContent = recommendationsContent
        }
        updateToolbarState(mainActivity, SEARCH_TEXT)
    }

    /**
     * True when there are results, a search error, or a completed search, so a finished search
     * with zero hits still counts as search mode.
     */
    fun isSearchMode(): Boolean {
        val searchResults = viewModel.searchState.value?.searchResults
        val error = viewModel.searchState.value?.error
        return !searchResults.isNullOrEmpty() || error != null || searchCompleted
    }

    /**
     * Does nothing while a request is outstanding. The first page asks for 40 items and later
     * pages for 20; the refreshing flag is passed along.
     */
    fun requestRecommendations() {
        if (recommendationsJob != null) {
            return
        }
        val pageSize = if (adapter!!.dataCount == 0) 40 else 20
        recommendationsJob = viewModel.loadRecommendationsPage(pageSize, refreshing)
    }

    override fun isSwipeRefreshEnabled() = true

    /**
     * While a search job is active, one is added to the row count, so callers such as onLoadStart
     * do not treat the screen as empty.
     */
    override fun getItemCount(): Int {
        val count = adapter!!.dataCount
        if (searchJob?.isActive == true) {
            return count + 1
        }
        return count
    }

    override fun getEmptyDescription(): String? = null

    override fun getEmptyIconRes(): Int? = null

    override fun getEmptyTitleRes(): Int? = R.string.no_movies_shows_available

    override fun isAutoScroll() = true

    /**
     * With a pending pattern, it starts a search unless one is already running, and loads
     * recommendations if none have arrived yet. Without one, it loads the next recommendations
     * page unless the end was reached, and uses the input toolbar state while nothing is shown.
     */
    override fun onLoadStart(welvibexActivity: MainActivity) {
        val pattern = searchPattern
        if (!pattern.isNullOrEmpty() && !searchCompleted) {
            if (searchJob?.isActive != true) {
                searchCompleted = false
                // Fill one page initially
                val limit = resources.getInteger(R.integer.browse_column_number) * 10
                searchJob = viewModel.getSearchResults(pattern, limit, 0L)
            }
            if (viewModel.recommendations.value == null && !endReached) {
                requestRecommendations()
            }
        } else {
            if (!endReached) {
                requestRecommendations()
                if (getItemCount() == 0) {
                    updateToolbarState(welvibexActivity, SEARCH_INPUT)
                }
            }
        }
    }

    override fun size2() = 0

    override fun onLoadFinish(welvibexActivity: MainActivity) {
        // Do nothing
    }

    /**
     * Intro mode comes from the introduction_mode argument. A fresh create starts with an empty
     * pattern, so loading goes straight to recommendations; a recreate restores the fields written
     * by onSaveInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null && args.getBoolean("introduction_mode")) {
            introFlowHelper = mainActivity.getIntroductionFlow()
        }

        if (savedInstanceState == null) {
            searchPattern = ""
        } else {
            radialShown = savedInstanceState.getBoolean(KEY_RADIAL_SHOWN)
            searchPattern = savedInstanceState.getString(KEY_SEARCH_STRING, "")
            // Only a view model that kept this search's results lets it stay completed.
            searchCompleted = savedInstanceState.getBoolean(KEY_SEARCH_COMPLETED) &&
                viewModel.searchState.value?.searchPattern == searchPattern
            scrollPosition.hotPosition = savedInstanceState.getInt(KEY_SCROLL_POSITION)
            scrollPosition.hotOffset = savedInstanceState.getInt(KEY_OFFSET)
            scrollPosition.toolbarPosition = savedInstanceState.getInt(KEY_TOOLBAR_POSITION)

            // The `!!` requires that the saved bundle holds the content source, which
            // onSaveInstanceState always writes.
            currentContent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                savedInstanceState.getSerializable(
                    KEY_CURRENT_CONTENT,
                    BrowseSource::class.java
                )!!
            } else {
                @Suppress("DEPRECATION")
                (savedInstanceState.getSerializable(KEY_CURRENT_CONTENT) as? BrowseSource)!!
            }
        }
    }

    /**
     * In intro mode it sets a title and inflates the intro menu. Otherwise it makes sure the
     * toolbar holds exactly one search view owned by this instance, identified by a tag made of
     * the class name and the identity hash. A view found while this instance has no binding is
     * reported and replaced; a view found while a binding exists is kept as it is.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        val activity = mainActivity
        val toolbar = activity.getToolbar()
        // Do not show the custom toolbar search widget when in the intro flow
        if (introFlowHelper != null) {
            toolbar.title = getString(R.string.add_favorites)
            menuInflater.inflate(R.menu.intro_add_favorites, menu)
        } else {
            val tag = AddFavoritesFragment::class.java.simpleName + "@" + System.identityHashCode(this)
            var existingView: View? =
                toolbar.findViewById<View>(R.id.recommendations_toolbar_add)
            // If the view exists but wasn't created by this instance of the fragment,
            // report it and replace the old view with a new one.
            if (existingView != null && toolbarBinding == null) {
                val existingTag =
                    existingView.getTag(R.id.toolbar_add_tag) as String
                FirebaseCrashlytics.getInstance().recordException(
                    IllegalStateException(
                        "ANDROID-2205: unexpected toolbar custom view with tag $existingTag replacing view with new tag $tag"
                    )
                )
                toolbar.removeView(existingView)
                existingView = null
            }

            if (existingView == null) {
                val inflater = LayoutInflater.from(activity)
                val root = inflater.inflate(R.layout.favorites_toolbar_add, activity.getToolbar(), false)
                val layout = root as RelativeLayout
                // missingId tracks the first required child not found, so the exception below
                // names that view.
                var missingId = R.id.search_clear
                val clearButton = ViewBindings.findChildViewById<ImageView>(root, R.id.search_clear)
                if (clearButton != null) {
                    missingId = R.id.search_input
                    val input = ViewBindings.findChildViewById<RobotoEditTextView>(root, R.id.search_input)
                    if (input != null) {
                        missingId = R.id.search_progress
                        val progress = ViewBindings.findChildViewById<ProgressBar>(root, R.id.search_progress)
                        if (progress != null) {
                            val binding = com.google.android.datatransport.runtime.scheduling.persistence.a_2(
                                layout,
                                layout,
                                clearButton,
                                input,
                                progress,
                                7
                            )

                            // The tag lets onDestroyView and later onCreateMenu calls tell which
                            // fragment instance created this view.
                            binding.e().setTag(R.id.toolbar_add_tag, tag)
                            val lp = Toolbar.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            toolbar.addView(binding.e(), lp)

                            (binding.d_2 as ImageView).setOnClickListener(clearClickListener)
                            (binding.e as RobotoEditTextView).setText(searchPattern)
                            (binding.e as RobotoEditTextView).addTextChangedListener(searchTextWatcher)
                            (binding.e as RobotoEditTextView).onFocusChangeListener = focusChangeListener
                            (binding.e as RobotoEditTextView).setOnEditorActionListener(editorActionListener)
                            (binding.e as RobotoEditTextView).setOnClickListener(inputClickListener)

                            this.toolbarBinding = binding
                            // With a restored pattern, the input state is used only when a job
                            // exists and the view model reports an active search; otherwise the
                            // text state is used.
                            if (!searchPattern.isNullOrEmpty()) {
                                val state = searchJob != null && viewModel.searchState.value?.searchActive == true
                                if (state) {
                                    updateToolbarState(activity, SEARCH_INPUT)
                                    this.toolbar = toolbar
                                    return
                                }
                                updateToolbarState(activity, SEARCH_TEXT)
                            }
                            this.toolbar = toolbar
                            return
                        }
                    }
                }
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
        this.toolbar = toolbar
    }

    /**
     * Inflates the layout without a parent and binds the grid, the content frame and the progress
     * view; a missing child throws with its resource name. It also sets up the ad layout,
     * refreshes account data outside the intro flow when a login waiter exists, and places the
     * progress view below the top inset.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activity_add_favorites, null, false)
        var missingId = R.id.browseGrid
        val browseGrid = ViewBindings.findChildViewById<SizeAwareRecyclerView>(view, R.id.browseGrid)
        if (browseGrid != null) {
            missingId = R.id.content_view
            val contentFrame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.content_view)
            if (contentFrame != null) {
                missingId = R.id.main_progress
                val progressView = ViewBindings.findChildViewById<View>(view, R.id.main_progress)
                if (progressView != null) {
                    val progressLayout = progressView as RelativeLayout
                    val mainProgress = i_2(26, progressLayout, progressLayout)
                    val binding = v3_2(view as RelativeLayout, browseGrid, contentFrame, mainProgress, 1)
                    this.binding = binding

                    setupAdLayout(binding.h(), mainActivity, inflater, savedInstanceState)

                    if (introFlowHelper == null && mainActivity.loginWaiter != null) {
                        // Refresh the account information of the current user, if needed
                        mainActivity.loadData()
                    }

                    itemAnimator = WatchlistItemAnimator()

                    val progressRoot = (this.binding!!.e as i_2).j()
                    val params = progressRoot.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = topInset
                    progressRoot.layoutParams = params

                    return this.binding!!.h()
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The intro helper is dropped only here, not in onDestroyView, so intro mode survives view
     * recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        introFlowHelper = null
    }

    /**
     * Removes the toolbar search view found by id. A missing binding, or a found view different
     * from the binding's, is reported to Crashlytics rather than thrown, and the found view is
     * removed either way. The menu provider is removed before super, and the job fields are nulled
     * so the next view can issue fresh requests.
     */
    override fun onDestroyView() {
        overlayClickListener = null
        overlayBinding = null
        introOverlayBinding = null
        mainProgress = null
        toolbar?.let {
            val view = it.findViewById<View>(R.id.recommendations_toolbar_add)
            if (view != null) {
                val tag = view.getTag(R.id.toolbar_add_tag) as String
                if (toolbarBinding == null) {
                    FirebaseCrashlytics.getInstance().recordException(
                        IllegalStateException(
                            "toolbarBinding is null in onDestroyOptionsMenu, toolbar tag: $tag"
                        )
                    )
                }
                if (toolbarBinding != null && view !== toolbarBinding!!.e()) {
                    val existingTag =
                        toolbarBinding!!.e().getTag(R.id.toolbar_add_tag) as String
                    FirebaseCrashlytics.getInstance().recordException(
                        IllegalStateException(
                            "toolbarBinding is not in toolbar, found toolbar tag: $tag, expected tag: $existingTag"
                        )
                    )
                }
                it.removeView(view)
            }
            toolbar = null
        }

        toolbarBinding = null
        (mainActivity as ComponentActivity).removeMenuProvider(this)
        super.onDestroyView()

        binding = null
        recommendationsJob = null
        searchJob = null
        itemAnimator = null
    }

    @Suppress("unused")
    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Reacts only to additions. In the intro flow the user gets a toast; otherwise the addition is
     * logged to several analytics channels, plus a premium event whose label is "Movie: " or
     * "Show: " followed by the title.
     */
    fun onEvent(event: VideoActionEvent) {
        if (isAttachedAndActive && event.isAdded) {
            val introFlowHelper = introFlowHelper
            val title = event.videoName
            if (introFlowHelper != null) {
                val string = getString(R.string.favorite_added, title)
                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show()
            } else {
                AnalyticsTracker.sendGaEvent(
                    "Add to Watchlist",
                    null,
                    "Movie added from recommendations",
                    "",
                    1
                )
                AnalyticsTracker.logFirebaseEvent("FavoriteAdded", null)
                AnalyticsTracker.logAmplitudeEvent(
                    "Watchlist Added",
                    Collections.singletonMap("type", "movie")
                )
                AnalyticsTracker.logFacebookEvent("FavoriteAdded")
                val storage = StorageHolder.INSTANCE
                if (storage.getUser() != null && storage.getUser()!!.isUserPremium) {
                    val videoType = event.videoType
                    AnalyticsTracker.sendGaEvent(
                        "Premium Activity",
                        null,
                        "Premium Add to Watchlist",
                        (if (videoType == Video.VideoType.movie) "Movie: " else "Show: ") + title,
                        1
                    )
                }
            }
        }
    }

    /**
     * Rechecks the sync only while the dialog is showing in intro mode; toggleProgressDialog then
     * closes it or keeps waiting.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FavoritesChangedEvent) {
        if (isAttachedAndActive) {
            if (progressDialog != null) {
                if (introFlowHelper != null) {
                    val activity = mainActivity
                    toggleProgressDialog(activity)
                }
            }
        }
    }

    /**
     * Same check as for FavoritesChangedEvent, so either kind of list change can end the wait.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WatchlistChangedEvent) {
        if (isAttachedAndActive) {
            if (progressDialog != null) {
                if (introFlowHelper != null) {
                    val activity = mainActivity
                    toggleProgressDialog(activity)
                }
            }
        }
    }

    /**
     * Home hides the keyboard from the toolbar search input when one exists, then dispatches back.
     * The search action works only in the intro flow, where it opens the SEARCH_FAVORITES step
     * with ADD_FAVORITES as the step to return to; otherwise it is only logged.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val welvibexActivity = mainActivity
        val id = menuItem.itemId
        if (android.R.id.home == id) {
            val toolbarBinding = toolbarBinding
            if (introFlowHelper == null && toolbarBinding != null) {
                val input = welvibexActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                input.hideSoftInputFromWindow((toolbarBinding.e as RobotoEditTextView).windowToken, 0)
            }
            welvibexActivity.onBackPressedDispatcher.onBackPressed()
            return true
        } else if (R.id.action_search == id) {
            if (introFlowHelper != null) {
                o5_2.h(
                    welvibexActivity,
                    IntroductionStep.SEARCH_FAVORITES,
                    false,
                    IntroductionStep.ADD_FAVORITES,
                    null
                )
            } else {
                AnalyticsTracker.logMessage("IntroFlowHelper unexpectedly not available")
            }
            return true
        }
        return false
    }

    override fun onMenuClosed(menu: Menu) {}

    /**
     * The sync dialog does not outlive the pause; the next toggleProgressDialog call creates a new
     * one if the sync is still running.
     */
    override fun onPause() {
        InstanceIdHolder.instance.unregister()
        progressDialog?.dismiss()
        progressDialog = null
        super.onPause()
    }

    override fun onPrepareMenu(menu: Menu) = Unit

    /**
     * Writes every value that onCreate reads back; the saved scroll position is that of the
     * recommendations.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_RADIAL_SHOWN, radialShown)
        outState.putString(KEY_SEARCH_STRING, searchPattern)
        outState.putInt(KEY_SCROLL_POSITION, scrollPosition.hotPosition)
        outState.putInt(KEY_OFFSET, scrollPosition.hotOffset)
        outState.putInt(KEY_TOOLBAR_POSITION, scrollPosition.toolbarPosition)
        outState.putBoolean(KEY_SEARCH_COMPLETED, searchCompleted)
        outState.putSerializable(KEY_CURRENT_CONTENT, currentContent)
    }

    /**
     * In the intro flow, the activity's navigation is updated each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        if (introFlowHelper != null) {
            mainActivity.updateNavigation()
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop at onDestroyView and are registered
     * again for each new view. The baseline is reset so the first recommendations delivered to the
     * new view compare against 0.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        getContentView().addOnScrollListener(SearchKeyboardHideListener(this))

        // Observe the recommendations
        previousItemCount = 0
        viewModel.recommendations.observe(
            viewLifecycleOwner,
            Observer(BrowseActionLambda(this, 1))
        )

        viewModel.searchState.observe(
            viewLifecycleOwner,
            Observer(BrowseActionLambda(this, 2))
        )

        (mainActivity as ComponentActivity).addMenuProvider(this)
    }

    /**
     * Rebuilds the bottom overlay on each attach. The intro flow gets the "next" overlay when the
     * A/B setting showManager is "1", else the other overlay type; logged-out users outside the
     * intro get that other type with a different click listener, and logged-in users get none.
     * Loading then starts unless recommendations exist and results for the same pending pattern
     * are already present.
     */
    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        var rootView: ViewGroup? = null
        introOverlayBinding = null
        overlayBinding = null
        if (activity.hasBottomOverlay()) {
            activity.removeBottomOverlay(this)
        }

        // Only show new intro or intro "Next" button if in intro mode
        val helper = introFlowHelper
        if (helper != null) {
            // Requires A/B settings to be loaded before an intro-mode attach.
            val abTest = DataManager.getInstance().abTestSettings!!

            val showIntro = "1" == abTest.showManager

            val inflater = LayoutInflater.from(activity)
            if (showIntro) {
                val view = inflater.inflate(
                    R.layout.overlay_intro_next,
                    activity.binding.bottomOverlayContainer,
                    false
                )
                var missingId = R.id.overlay_image
                val image = ViewBindings.findChildViewById<ImageView>(view, R.id.overlay_image)
                if (image != null) {
                    val layout = view as RelativeLayout
                    missingId = R.id.overlay_title
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.overlay_title)
                    if (title != null) {
                        val binding = v3_2(layout, image, layout, title, 11)
                        rootView = binding.h()
                        introOverlayBinding = binding
                    }
                }
                if (rootView == null) {
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
            } else {
                val binding = n0_2.m(
                    inflater,
                    activity.binding.bottomOverlayContainer
                )
                rootView = binding.i()
                overlayBinding = binding
            }
            overlayClickListener = GenericClickListener(this, activity, helper, 3)
            rootView!!.setOnClickListener(overlayClickListener)
        } else if (!StorageHolder.INSTANCE.isLoggedIn()) {
            val binding =
                n0_2.m(
                    LayoutInflater.from(
                        activity
                    ), activity.binding.bottomOverlayContainer
                )
            rootView = binding.i()
            overlayBinding = binding
            overlayClickListener =
                com.google.android.material.snackbar.a_2(
                    15,
                    this,
                    activity
                )
            rootView!!.setOnClickListener(overlayClickListener)
        }

        // Now add the overlay view if there is one
        if (rootView != null) {
            // With an overlay shown, mainProgress must already be set; it is pushed down by the
            // overlay height.
            activity.showBottomOverlay(rootView, true, this)
            val layout =
                mainProgress!!.layoutParams as ViewGroup.MarginLayoutParams
            layout.topMargin = activity.resources.getDimensionPixelSize(R.dimen.intro_overlay_height)
            mainProgress!!.layoutParams = layout
        }

        val recommendations = viewModel.recommendations.value
        if (recommendations?.recommendations == null) {
            // Show loading state
            setLoadingIndicator(false)
            onLoadStart(activity)
            return
        }
        val pattern = searchPattern
        if (!pattern.isNullOrEmpty() && !searchCompleted) {
            if (viewModel.searchState.value?.searchResults != null) {
                if (pattern == viewModel.searchState.value?.searchPattern) {
                    // Already loaded
                    return
                }
            }
            onLoadStart(activity)
        }
    }

    /**
     * The "more" footer shows only outside search mode and while no search is active. Without a
     * toolbar search view, the base refresh runs only when the pattern is empty. With a failure,
     * the clear button shows only for a non-empty pattern. Otherwise it picks the spinner: the
     * main one when there is no search job, else the toolbar one.
     */
    override fun refreshViewState(
        welvibexActivity: MainActivity,
        animate: Boolean
    ) {
        val searchMode = isSearchMode()

        if (!searchMode && viewModel.searchState.value?.searchActive != true) {
            adapter!!.setHasMore(!endReached)
        } else {
            adapter!!.setHasMore(false)
        }

        val toolbarBinding = toolbarBinding
        if (toolbarBinding == null) {
            if (searchPattern.isNullOrEmpty()) {
                super.refreshViewState(welvibexActivity, animate)
            }
            return
        }

        val clearButton = toolbarBinding.d_2 as ImageView
        if (failure != null) {
            if (!searchPattern.isNullOrEmpty()) {
                clearButton.visibility = View.VISIBLE
            } else {
                clearButton.visibility = View.GONE
            }
            super.refreshViewState(welvibexActivity, animate)
            return
        }

        if (searchJob == null) {
            // Use the main progress indicator
            progressPortion = null
            mainProgress = (binding!!.e as i_2).c as RelativeLayout
            (toolbarBinding.f as ProgressBar).visibility = View.GONE
        } else {
            // Use the progress indicator in the toolbar
            val searchProgress = toolbarBinding.f as ProgressBar
            progressPortion = searchProgress
            mainProgress = searchProgress
            ((binding!!.e as i_2).c as RelativeLayout).visibility = View.GONE
        }

        val editable = (toolbarBinding.e as RobotoEditTextView).text
        if (animate && viewModel.searchState.value?.searchActive == true) {
            clearButton.visibility = View.GONE
            super.refreshViewState(welvibexActivity, animate)
            return
        }
        // A null editable leaves textEmpty false, so the clear button is shown in that case.
        val textEmpty = editable != null && editable.toString().isEmpty()
        if (!textEmpty) {
            clearButton.visibility = View.VISIBLE
        } else {
            clearButton.visibility = View.GONE
        }
        super.refreshViewState(welvibexActivity, animate)
    }

    override fun getIntroStep(): IntroductionStep? {
        return IntroductionStep.ADD_FAVORITES
    }

    override fun getToolbarView(): View? = null

    override fun getKey() = "Recommendations Page"

    override fun getLayoutRes(): Int = throw NullPointerException()

    companion object {
        const val defaultFlag = 0

        // Bundle keys shared by onSaveInstanceState and onCreate; renaming one loses that value on
        // restore.
        private const val KEY_RADIAL_SHOWN = "radial_shown"

        private const val KEY_SEARCH_STRING = "search_pattern"

        private const val KEY_SEARCH_COMPLETED = "search_completed"

        private const val KEY_SCROLL_POSITION = "rcm_hot_position"

        private const val KEY_OFFSET = "rcm_hot_offset"

        private const val KEY_CURRENT_CONTENT = "current_content"

        private const val KEY_TOOLBAR_POSITION = "rcm_toolbar_position"

        // Toolbar states
        private const val SEARCH_INPUT = 1
        private const val SEARCH_TEXT = 2
        private const val SEARCH_ERROR = 3
    }
}
