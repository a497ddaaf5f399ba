/*
 * Shows the user's continue-watching history as a paged grid backed by UserHistoryViewModel.
 * onLoadStart requests pages of spanCount * 12 entries with filters from FilterManagerHolder and
 * keeps the returned Job so that loads do not overlap. Observers registered in onViewCreated watch
 * the view model's history and hide states. onHistoryLoaded and onHistoryLoadError turn results
 * into adapter contents and a ScreenState. The screen state and whether the entry animation has
 * already played are kept across recreation in the saved-state bundle.
 */
package app.browse

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AnalyticsTracker
import app.ads2.BrowseSelectionListener
import app.animation.WatchlistItemAnimator
import app.filter2.FilterManagerHolder
import app.intro.ReferenceKind
import app.appmanager.FunctionObserver
import app.ui2.BaseListFragment
import app.ui2.ListContentHost
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.internal.pal.v3_2
import com.welvibex.android.api.NotLoggedInException
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.user.UserHistory
import com.welvibex.android.view.MainActivity
import com.welvibex.android.view.widgets.SizeAwareRecyclerView
import com.welvibex.android.viewmodel.browse.UserHistoryViewModel
import com.welvibex.androidapp.R
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

class ContinueWatchingFragment : BaseBrowseFragment(), ListContentHost, BrowseSelectionListener, MenuProvider {
	/**
	 * Set in onCreateView and cleared in onDestroyView; getContentView dereferences it with !!.
	 */
	private var binding: v3_2? = null
	/**
	 * Stays null until it is first set or restored, and onLoadStart treats null as a reason to
	 * load silently.
	 */
	var screenState: ScreenState? = null
	/**
	 * A non-refresh load is skipped while this job is still active.
	 */
	var loadJob: Job? = null
	/**
	 * Once the entry animation has played, a later fill of an empty adapter animates only when
	 * refreshing. The value is saved as "radial_shown".
	 */
	private var radialShown = false
	private var itemAnimator: WatchlistItemAnimator? = null
	lateinit var sectionTitle: String
	/**
	 * The history size of the previous result; zero means the next result is handled as the first
	 * page.
	 */
	private var lastHistorySize = 0

	val historyViewModel: UserHistoryViewModel by viewModels(factoryProducer = { ViewModelProvider.NewInstanceFactory() })

	private val secondaryCallbacks: Function1<*, *> = HistoryCallbackLambda(this, 0)

	private val primaryCallbacks: Function1<*, *> = BrowseCellClickLambda(this)

	/**
	 * Cancellations are ignored. NotLoggedInException stops paging, shows the content and asks for
	 * sign-in. Any other error with rows already on screen and no refresh only shows the loading
	 * indicator. Otherwise the size resets, a refresh also empties the adapter, and the error
	 * screen is shown.
	 */
	fun onHistoryLoadError(activity: MainActivity, e: Throwable) {
		if (e !is CancellationException) {
			if (e is NotLoggedInException) {
				if (refreshing) {
					cancelRefresh()
				}

				adapter!!.setHasMore(false)
				setScreenState(activity, ScreenState.SHOWING_CONTENT)
				activity.showSessionExpired(ReferenceKind.REF_CONTENT, null)
			} else if (!refreshing && adapter!!.getDataCount() > 0) {
				setLoadingIndicator(true)
			} else {
				lastHistorySize = 0
				if (refreshing) {
					cancelRefresh()
					adapter!!.clear()
				}

				setFailure(e)
				setScreenState(activity, ScreenState.SHOWING_ERROR)
			}
		}
	}

	fun onHistoryLoaded(activity: MainActivity, userHistory: UserHistory) {
		if (failure != null) {
			setFailure(null)
		}

		val size = userHistory.history.size
		// Entries animate on a refresh or on the first fill of an empty adapter before the
		// animation has played; change animations are off while they do.
		val enterAnimationEnabled = refreshing || (adapter!!.getDataCount() == 0 && !radialShown)
		val startedAnimations = adapter!!.getLeadingCount()
		adapter!!.animateEntries = enterAnimationEnabled
		adapter!!.animateFromPosition = startedAnimations

		if (adapter!!.animateEntries) {
			radialShown = true
		}

		itemAnimator!!.animateChanges = !adapter!!.animateEntries
		// The list is treated as the whole history so far. For example, with lastHistorySize 24
		// and a new size of 48, entries from index 24 on are added and missing episodes are saved
		// from 24. A refresh, or a size that did not grow, replaces all items instead.
		if (refreshing || size <= lastHistorySize) {
			adapter!!.setItems(userHistory.history)
			if (refreshing) {
				cancelRefresh()
			}

			if (StorageHolder.INSTANCE.isLoggedIn()) {
				BaseListFragment.saveMissingEpisodes(0, adapter!!.items)
			}
		} else {
			adapter!!.addItems(lastHistorySize, userHistory.history)
			if (StorageHolder.INSTANCE.isLoggedIn()) {
				BaseListFragment.saveMissingEpisodes(lastHistorySize, adapter!!.items)
			}
		}

		// The saved scroll position is restored only for the first batch.
		if (lastHistorySize == 0) {
			restoreScroll(activity)
		}

		lastHistorySize = size
		resetEndReached(historyViewModel.endReached)
		setScreenState(activity, ScreenState.SHOWING_CONTENT)
	}

	override fun isAutoScroll(): Boolean = true

	override fun getContent(): Any? = binding

	/**
	 * Clears the adapter and the view model, restarts paging from the top, then starts loading
	 * again at once.
	 */
	override fun resetBrowse(activity: MainActivity) {
		super.resetBrowse(activity)
		adapter!!.clear()
		historyViewModel.clear()
		resetEndReached(false)
		firstVisiblePosition = 0
		lastHistorySize = 0
		onLoadStart(activity)
	}

	override fun getColumnCountResId(): Int = R.integer.browse_column_number

	override fun getContentView(): SizeAwareRecyclerView {
		return binding!!.c as SizeAwareRecyclerView
	}

	override fun getItemAnimator(): RecyclerView.ItemAnimator = itemAnimator!!

	override fun isMainScreen(): Boolean = false

	override fun getPrimaryCallbacks(): Function1<*, *> = primaryCallbacks

	override fun getSecondaryCallbacks(): Function1<*, *> = secondaryCallbacks

	/**
	 * The state is always recorded, but only the three listed states update the view, and only
	 * INITIAL_LOADING passes true.
	 */
	fun setScreenState(activity: MainActivity, state: ScreenState) {
		screenState = state
		when (state) {
			ScreenState.INITIAL_LOADING -> updateViewState(activity, true)
			ScreenState.SHOWING_CONTENT -> updateViewState(activity, false)
			ScreenState.SHOWING_ERROR -> updateViewState(activity, false)
			else -> {}
		}
	}

	override fun onLoadFinish(activity: MainActivity) {
		onLoadStart(activity)
	}

	override fun getEmptyDescription(): String? = null

	override fun getEmptyIconRes(): Int? = R.drawable.no_movie_logo

	override fun getEmptyTitleRes(): Int? = R.string.no_movies_shows_available

	/**
	 * A refresh bypasses both guards, so it starts even at the end of the list or while another
	 * load is running.
	 */
	override fun onLoadStart(activity: MainActivity) {
		// do not load in these cases
		if (!refreshing) {
			if (historyViewModel.endReached) {
				return
			}
			if (loadJob?.isActive == true) {
				return
			}
		}

		val state = screenState
		if (adapter!!.getDataCount() == 0) {
			setScreenState(activity, ScreenState.INITIAL_LOADING)
		} else if (refreshing) {
			// hide the load more button on refresh
			adapter!!.setHasMore(false)
		}

		val filters = FilterManagerHolder.instance.getParams("__Continue_Watching_" + "Group__", false) as Map<String, String>
		val silentLoad = refreshing || state == null
		// Page size scales with the columns: for example, 3 columns request 36 entries. The load
		// is silent when refreshing or when no state exists yet.
		loadJob = historyViewModel.loadHistoryPage(spanCount * 12, filters, silentLoad)
	}

	override fun size2(): Int = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		sectionTitle = requireArguments().getString("section_title", "")

		if (savedInstanceState != null) {
			// API 34 and later use the typed read. Older versions cast with as?, so a value of
			// another type gives null.
			val state: ScreenState? = if (Build.VERSION.SDK_INT >= 34) {
				savedInstanceState.getSerializable("fragment_state", ScreenState::class.java)
			} else {
				savedInstanceState.getSerializable("fragment_state") as? ScreenState
			}

			screenState = state
			radialShown = savedInstanceState.getBoolean("radial_shown")
		}
	}

	override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val binding = v3_2.k(inflater)
		this.binding = binding
		setupAdLayout(binding.h(), mainActivity, inflater, savedInstanceState)
		itemAnimator = WatchlistItemAnimator()
		val view: RelativeLayout = this.binding!!.h()
		return view
	}

	override fun onDestroyView() {
		// The superclass runs first because its onDestroyView calls getContentView, which needs
		// the binding.
		super.onDestroyView()
		binding = null
		loadJob = null
		itemAnimator = null
	}

	override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
		if (menuItem.itemId == android.R.id.home) {
			mainActivity.handleBackNavigation(this)
			return true
		}
		return false
	}

	override fun onResume() {
		super.onResume()
		val toolbar = mainActivity.getToolbar()
		toolbar.title = sectionTitle
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putSerializable("fragment_state", screenState)
		outState.putBoolean("radial_shown", radialShown)
	}

	override fun onStop() {
		super.onStop()
		// Clears any error held in each state's current value, so observers attached later do not
		// see it.
		historyViewModel.userHistoryState.value?.error = null
		historyViewModel.historyHideState.value?.error = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val activity = mainActivity
		// Reset because each new view gets a fresh adapter with no entries.
		lastHistorySize = 0
		historyViewModel.userHistoryState.observe(
			viewLifecycleOwner,
			FunctionObserver(6, HistoryCallbackLambda(this, 1))
		)
		historyViewModel.historyHideState.observe(
			viewLifecycleOwner,
			FunctionObserver(6, ActivityCallbackLambda(1, this, activity))
		)
		mainActivity.addMenuProvider(this, viewLifecycleOwner)
	}

	override fun attach2(activity: MainActivity) {
		super.attach2(activity)
		// Loads only when the view model holds no history, so returning to the screen reuses the
		// loaded entries.
		val data: UserHistory? = historyViewModel.userHistoryState.value?.data
		if (data == null || data.history.size == 0) {
			onLoadStart(activity)
		}
	}

	override fun onTransitionFinished() {
		val state = screenState
		// Anything other than NAVIGATING_OUT is logged as unexpected, and the state becomes
		// SHOWING_CONTENT either way.
		if (state != ScreenState.NAVIGATING_OUT) {
			AnalyticsTracker.logMessage("Unexpected state: $state")
		}

		screenState = ScreenState.SHOWING_CONTENT
	}

	override fun getToolbarView(): View? = null

	override fun getKey(): String = "Filtered Browse"

	override fun getLayoutRes(): Int = throw NullPointerException()
}
