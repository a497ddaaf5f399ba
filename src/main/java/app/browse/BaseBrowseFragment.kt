/*
 * Builds and runs a paged grid of titles. The column count comes from an integer resource, and
 * each subclass supplies the RecyclerView, the item animator and the click callbacks.
 * onViewCreated creates the layout manager and the adapter, and attaches the scroll listeners.
 * onDestroyView clears the layout manager and the adapter, so the many adapter!! calls are only
 * valid between those two callbacks. The first visible position is saved under "first_visible" and
 * read back when the view is recreated. Playback events arrive through EventBus on the main thread
 * and reload the list through resetBrowse.
 */
package app.browse

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.annotation.IntegerRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ads2.VideoUtils
import app.data.index.PlaybackErrorEvent
import app.data.index.PlaybackStartEvent
import app.data.index.SeekEvent
import app.data.index.StopEvent
import app.events.PaginationProgressEvent
import app.ui2.BaseAdFragment
import app.ui2.ScrollEdgeEffectFactory
import app.favorites.ui.WatchlistFragment
import com.welvibex.android.Application
import com.welvibex.android.api.NotLoggedInException
import com.welvibex.android.model.browse.Video
import com.welvibex.android.view.MainActivity
import com.welvibex.android.view.browse.WrapContentGridLayoutManager
import com.welvibex.android.view.widgets.SizeAwareRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseBrowseFragment : BrowseFragment() {

	@JvmField var spanCountOverride: Int? = null
	/**
	 * While this is non-null, setLoadingIndicator(true) posts no further timeout task.
	 */
	@JvmField var loadingTimeout: LoadTimeoutTask? = null
	@JvmField var adapter: BrowseAdapter? = null
	@JvmField var layoutManager: WrapContentGridLayoutManager? = null
	var spanCount = 0
	@JvmField var firstVisiblePosition = 0
	/**
	 * Given to the adapter in onViewCreated, unlike scrollListener, which goes straight onto the
	 * RecyclerView.
	 */
	val pageLoadListener = ScrollPaginationListener(this)

	/** Java callers read these fields both directly and through accessors. */
	fun getAdapter(): BrowseAdapter? = adapter
	fun getFirstVisiblePosition(): Int = firstVisiblePosition
	fun setFirstVisiblePosition(position: Int) {
		firstVisiblePosition = position
	}
	val scrollListener = ScrollTrackingListener(this)

	/**
	 * The primary callbacks are always wrapped in a ClickHandler. The secondary callbacks are
	 * wrapped only when the subclass returns some, and otherwise the adapter gets null. The same
	 * column resource as the layout manager is passed so both agree on the column count.
	 */
	open fun createAdapter(): BrowseAdapter {
		val res = resources
		val clickHandler = ClickHandler(0, getPrimaryCallbacks())
		val actionHandler = this.actionHandler
		val secondarySuppliedCallback = getSecondaryCallbacks()
		val secondaryCallback = if (secondarySuppliedCallback == null)
			null else androidx.activity.result.a_2(3, secondarySuppliedCallback)

		return BrowseAdapter(res, clickHandler, actionHandler, secondaryCallback, getColumnCountResId())
	}

	/**
	 * Used with isEndReached2 in onViewCreated, so a WatchlistFragment adapter never starts with a
	 * "has more" row.
	 */
	open fun isPagingEnabled(): Boolean = this !is WatchlistFragment

	/**
	 * A poster transition to a title opened from this list starts: the list keeps its place, so it
	 * shows the same rows when the user comes back.
	 */
	open fun onTransitionStarted(activity: MainActivity) {
		saveScrollPosition(activity)
	}

	/**
	 * Only the first show schedules a LoadTimeoutTask, fired 20000 ms later and stamped with the
	 * current time. The visibility change itself is always posted rather than run inline, for both
	 * true and false.
	 */
	fun setLoadingIndicator(visible: Boolean) {
		if (visible && loadingTimeout == null) {
			val task = LoadTimeoutTask(this, System.currentTimeMillis())
			loadingTimeout = task
			Application.instance.postDelayed(task, 20000L)
		}

		Application.instance.post(com.google.android.exoplayer2.audio.b(2, this, visible))
	}

	/**
	 * Throws before onViewCreated and after onDestroyView, because the adapter is null outside
	 * that span.
	 */
	override fun getItemCount(): Int = adapter!!.getDataCount()

	override fun onAttachContent(activity: MainActivity) {
		onLoadStart(activity)
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		if (!isAttachedAndActive()) return
		// Re-read because a new configuration can resolve the integer resource to a different
		// column count.
		spanCount = resources.getInteger(getColumnCountResId())
		layoutManager!!.spanCount = spanCount
		adapter!!.updateLayout(mainActivity)
	}

	override fun onDestroyView() {
		// Detached from the view before the superclass tears the view down, and only afterwards
		// are the fields cleared.
		getContentView().adapter = null
		super.onDestroyView()
		adapter = null
		layoutManager = null
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: PaginationProgressEvent) {
		if (isAttachedAndActive() && isAutoScroll()) {
			// Only a BaseAdFragment at the top of the back stack is affected: its overlay ad hides
			// while pagination progress shows and returns when it hides.
			val topFragment: Fragment? = mainActivity.getBackStackFragment(0)
			if (topFragment is BaseAdFragment) {
				if (event.isVisible) {
					topFragment.hideOverlayAd()
				} else {
					topFragment.showOverlayAd()
				}
			}
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putInt("first_visible", firstVisiblePosition)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		if (savedInstanceState != null) {
			firstVisiblePosition = savedInstanceState.getInt("first_visible")
		}

		// The layout manager is set on the view before the adapter is created. The adapter field
		// is assigned last, so getItemCount would still throw during this setup.
		spanCount = resources.getInteger(getColumnCountResId())
		val layoutManager = WrapContentGridLayoutManager(activity, spanCount)
		val contentView = getContentView()
		contentView.itemAnimator = getItemAnimator()
		contentView.addOnScrollListener(scrollListener)
		contentView.layoutManager = layoutManager

		val v = getContentView()
		v.setEdgeEffectFactory(ScrollEdgeEffectFactory(this))

		this.layoutManager = layoutManager
		val adapter = createAdapter()
		// For example, end not reached and paging enabled gives true; when either fails, no "more"
		// row appears.
		adapter.setHasMore(!isEndReached2() && isPagingEnabled())
		adapter.scrollListener = pageLoadListener
		adapter.setHasStableIds(true)
		val contentView2 = getContentView()
		contentView2.adapter = adapter
		layoutManager.spanSizeLookup = ItemSpanSizeLookup(adapter)
		this.adapter = adapter
	}

	/**
	 * Keeps endReached and the adapter's "more" flag in step, so it needs a live adapter.
	 */
	final override fun resetEndReached(endReached: Boolean) {
		this.endReached = endReached
		adapter!!.setHasMore(!endReached)
	}

	abstract override fun getContent(): Any?

	override fun getScrollView(): View = getContentView()

	@Subscribe(threadMode = ThreadMode.MAIN)
	override fun onEvent(event: PlaybackErrorEvent) {
		if (isAttachedAndActive()) {
			val start = adapter!!.getLeadingCount()
			val end = adapter!!.getDataCount()
			for (position in start until end) {
				val item = adapter!!.getItem(position) ?: continue
				val type = VideoUtils.getVideoType2(item)
				val videoType = event.videoType
				val sourceId = event.sourceId
				if (Video.Type.movie == videoType && Video.VideoType.movie == type && sourceId == item.id) {
					if (event.error !is NotLoggedInException) {
						resetBrowse(mainActivity)
					}
					break
				}
				if ((Video.Type.show == videoType || Video.Type.season == videoType || Video.Type.episode == videoType)
					&& Video.VideoType.tv == type && sourceId == VideoUtils.getShowOrVideoId(item)) {
					if (event.error !is NotLoggedInException) {
						resetBrowse(mainActivity)
					}
					break
				}
			}
		}
		super.onEvent(event)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	override fun onEvent(event: PlaybackStartEvent) {
		// Start, stop and seek events reload the list only while a failure is being shown.
		if (isAttachedAndActive() && failure != null) {
			resetBrowse(mainActivity)
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	override fun onEvent(event: StopEvent) {
		if (isAttachedAndActive() && failure != null) {
			resetBrowse(mainActivity)
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	override fun onEvent(event: SeekEvent) {
		if (isAttachedAndActive() && failure != null) {
			resetBrowse(mainActivity)
		}
	}

	@IntegerRes
	abstract fun getColumnCountResId(): Int

	abstract fun getContentView(): SizeAwareRecyclerView

	abstract fun getItemAnimator(): RecyclerView.ItemAnimator

	abstract fun getPrimaryCallbacks(): Function1<*, *>

	abstract fun getSecondaryCallbacks(): Function1<*, *>?

	companion object {
		const val NO_OFFSET = 0
	}
}
