/*
 * Bundles many unrelated deferred callbacks into one Runnable. The constructor stores a branch
 * number, a receiver and one argument, and run() casts the receiver and argument to the types that
 * branch expects, then makes one call or runs a short sequence. The branches cover video renderer
 * listener events, cache removal and event-bus delivery, component providers, executor and thread
 * setup, crash report and performance logging, and push-notification handling. Others drive movie
 * detail and search screen UI work. A receiver or argument of the wrong type fails with
 * ClassCastException only when run() reaches that branch's cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.google.android.exoplayer2.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.SQLException
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.StrictMode
import android.support.v4.media.q_2
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appmanager.DismissListener
import app.browse.TopPicksAdapter
import app.data.cache.SyncFlags
import app.data.cache.WatchlistHolder
import app.coachmark.CoachMark
import com.bumptech.glide.Glide
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.ForcedSender
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.base.Supplier
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.collect.ImmutableCollection
import com.google.common.eventbus.SubscriberExceptionContext
import com.google.common.util.concurrent.Callables
import com.google.common.util.concurrent.AggregateFuture
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.components.LazySet
import com.google.firebase.components.OptionalProvider
import com.google.firebase.concurrent.DelegatingScheduledFuture
import com.google.firebase.concurrent.LimitedConcurrencyExecutor
import com.google.firebase.concurrent.CustomThreadFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.ImageDownload
import com.google.firebase.messaging.MessagingAnalytics
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.transport.PendingPerfEvent
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.internal.send.ReportQueue
import com.welvibex.android.Application
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.browse.Section
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.movie.MovieLoadedData
import com.welvibex.android.utils.MyFirebaseMessagingService
import com.welvibex.android.view.MainActivity
import com.welvibex.androidapp.R
import com.google.common.eventbus.Subscriber
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import media.ImageDownloadTarget
import app.ads2.VideoUtils
import app.ui.listeners.IntPair
import app.ui.listeners.MovieDetailFragment
import movie.RelatedScrollListener
import app.popup.DynamicOption
import app.popup.Option
import app.popup.OptionsPopup
import search.ResultActionListener
import search.SearchFragment
import search.SearchResultItem
import search.SearchResultPresenter
import search.SearchResultStatus
import search.WatchStateHelper
import app.callbacks.DeviceIdentifiers
import app.ui2.MainActivityCallback
import app.ui2.ToolbarScrollListener

/** Runs one of several deferred actions, chosen by [caseIndex], on [target] with [argument]. */
class c_2 : Runnable {

    /**
     * Selects the branch in run(); any value outside 0..28 falls through to the final else branch.
     */
    @JvmField val caseIndex: Int
    /**
     * The receiver of the branch's call, whose expected type changes with caseIndex; it may be
     * null only where the branch casts to a nullable type, as in branch 25.
     */
    @JvmField val target: Any?
    @JvmField val argument: Any?

    constructor(caseIndex: Int, target: Any?, argument: Any?) {
        // The constructor only stores the three values; no work happens until run() is called.
        this.caseIndex = caseIndex
        this.target = target
        this.argument = argument
    }

    /**
     * Each call runs exactly one branch; the fields are never changed, so every run of one
     * instance takes the same branch.
     */
    override fun run() {
        when (caseIndex) {
            // Branches 0 to 2 forward to the dispatcher's listener, which Util.castNonNull assumes
            // is non-null without checking it.
            0 -> { Util.castNonNull((target as VideoRendererEventListener.EventDispatcher).listener).onVideoDecoderReleased(argument as String) }
            1 -> { Util.castNonNull((target as VideoRendererEventListener.EventDispatcher).listener).onVideoSizeChanged(argument as VideoSize) }
            2 -> { Util.castNonNull((target as VideoRendererEventListener.EventDispatcher).listener).onVideoCodecError(argument as Exception) }
            // Hands the surface texture to the spherical view so it can react to a surface
            // becoming available.
            3 -> { (target as SphericalGLSurfaceView).onSurfaceTextureAvailable(argument as SurfaceTexture) }
            // Delivers a cache removal notice to its listener outside the code that evicted the
            // entry.
            4 -> { (target as RemovalListener<Any?, Any?>).onRemoval(argument as RemovalNotification<Any?, Any?>) }
            5 -> {
                val subscriber = target as Subscriber
                try {
                    // Reflection wraps anything the subscriber method throws in
                    // InvocationTargetException; other exceptions are not caught here and
                    // propagate to whoever runs this.
                    subscriber.invokeSubscriberMethod(argument)
                } catch (e: InvocationTargetException) {
                    val bus = subscriber.bus
                    // The unwrapped cause goes to the bus's exception handler, together with a
                    // context naming the bus, the event, the subscriber object and the method.
                    bus.handleSubscriberException(e.cause,
                        SubscriberExceptionContext(bus, argument, subscriber.target, subscriber.method))
                }
            }
            // A null futures collection is passed through as allowed by the nullable cast.
            6 -> { (target as AggregateFuture<Any?, Any?>).decrementCountAndMaybeComplete(argument as ImmutableCollection<out java.util.concurrent.Future<out Any?>>?) }
            // Guava's threadRenaming wraps the runnable so that the current thread carries the
            // supplier's name while it runs and gets its old name back afterwards.
            7 -> { Callables.threadRenaming(argument as Runnable, target as Supplier<String>).run() }
            // Fills an optional provider with the real provider once it is available.
            8 -> { (target as OptionalProvider<Any?>).set(argument as Provider<Any?>) }
            // Adds a provider to a lazily built set.
            9 -> { (target as LazySet<Any?>).add(argument as Provider<Any?>) }
            // The handler is the entry's key, not its value; the value is not used here.
            10 -> { ((target as Map.Entry<*, *>).key as EventHandler<Any?>).handle(argument as Event<Any?>?) }
            11 -> {
                val factory = target as CustomThreadFactory
                val runnable = argument as Runnable
                // Priority and StrictMode policy are applied to the current thread before the task
                // runs, so the task sees them; a null policy leaves the thread's StrictMode policy
                // unchanged.
                android.os.Process.setThreadPriority(factory.priority)
                val policy = factory.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }
            12 -> {
                val callable = target as Callable<*>
                val holder = argument as DelegatingScheduledFuture.Completer<Any?>
                try {
                    // Either the result or the thrown exception goes to the completer, so a waiter
                    // on the scheduled future never hangs. Throwables that are not Exceptions
                    // escape instead.
                    val result = callable.call()
                    holder.set(result)
                } catch (e: Exception) {
                    holder.setException(e)
                }
            }
            13 -> {
                val executor = target as LimitedConcurrencyExecutor
                val runnable = argument as Runnable
                // The semaphore caps how many tasks of this executor run at once.
                val permits = executor.semaphore
                try {
                    runnable.run()
                } finally {
                    // This sits in finally, so the permit is released and the next task is queued
                    // even when the runnable throws.
                    permits.release()
                    executor.maybeEnqueueNext()
                }
            }
            14 -> {
                val sender = target as ReportQueue
                val latch = argument as CountDownLatch
                try {
                    // Sends pending reports synchronously at the highest priority, blocking this
                    // thread until the send returns.
                    ForcedSender.sendBlocking(sender.transport, Priority.HIGHEST)
                } catch (e: SQLException) {
                    // Database errors are ignored; the latch is released regardless.
                }
                // Counting down after the try lets a thread waiting on the latch continue whether
                // or not the send failed with SQLException.
                latch.countDown()
            }
            15 -> {
                // Logs the opening of the notification that started an activity, from the
                // analytics data the notification intent carries.
                val analyticsData = (argument as Intent?)?.extras?.getBundle("gcm.n.analytics_data")
                // A null intent, missing extras or an absent bundle all skip logging, as does a
                // bundle for which shouldUploadScionMetrics returns false.
                if (analyticsData != null && MessagingAnalytics.shouldUploadScionMetrics(analyticsData)) MessagingAnalytics.logNotificationOpen(analyticsData)
            }
            16 -> {
                val completion = argument as TaskCompletionSource<Bitmap>
                try {
                    // blockingDownload runs on the thread executing this branch; its bitmap, or
                    // any Exception it throws, completes the task so listeners on it are always
                    // notified.
                    completion.setResult((target as ImageDownload).blockingDownload())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            // Gives the device cache manager a context, which may be null.
            17 -> {
                (target as DeviceCacheManager).setContext(argument as Context?) }
            // Builds the trace metric and logs it with the FOREGROUND_BACKGROUND process state.
            18 -> {
                (target as AppStartTrace).transportManager.log((argument as TraceMetric.Builder).build(), ApplicationProcessState.FOREGROUND_BACKGROUND)
            }
            // The pending event carries both the metric builder and the app state that syncLog
            // needs.
            19 -> { val event = argument as PendingPerfEvent; (target as TransportManager).syncLog(event.perfMetricBuilder, event.appState) }
            20 -> {
                val activity = target as Activity
                val callback = argument as MainActivityCallback
                // Wait for the loader thread to finish before posting to the UI thread.
                while (true) {
                    // The loop ends once no fetch thread exists or the existing one has died,
                    // polling every 100 ms.
                    val loaderThread = DeviceIdentifiers.fetchThread
                    if (loaderThread == null || !loaderThread.isAlive) {
                        break
                    }
                    try {
                        Thread.sleep(100L)
                    } catch (e: InterruptedException) {
                        // An interrupt is recorded and then ignored, so the loop keeps waiting
                        // until the fetch thread has finished.
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                // The callback is passed on to the UI thread only after the wait above, so it
                // never runs while the fetch thread is still alive.
                activity.runOnUiThread(androidx.constraintlayout.helper.widget.a_2(callback, 27))
            }
            21 -> {
                val service = target as MyFirebaseMessagingService
                val data = (argument as RemoteMessage).data

                // A message without "image-url" yields null, which is still handed to Glide.
                val pictureURL = data["image-url"]
                val requestManager = Glide.with(Application.instance)
                val request = requestManager.asBitmap().load(pictureURL)
                // The download finishes asynchronously, and the target receives the bitmap along
                // with the service and the message data.
                request.into(ImageDownloadTarget(service, data))
            }
            22 -> {
                val fragment = (target as ToolbarScrollListener).fragment
                // Skips the toolbar change once the fragment is detached or inactive.
                if (fragment.isAttachedAndActive) {
                    (argument as MainActivity).setToolbarPosition(0,
                        fragment.toolbarView,
                        -1)
                }
            }
            // Re-anchors the coach mark to the given view, which may be null.
            23 -> {
                (target as CoachMark).setAnchor(argument as View?)
            }
            24 -> {
                val doubleStarPattern = (target as MovieDetailFragment)
                val loadedData = (argument as MovieLoadedData)

                // Wiring happens only while the fragment is attached and active; otherwise the
                // loaded data is dropped.
                if (doubleStarPattern.isAttachedAndActive) {
                    // relatedMovies must be non-null here, or the !! throws.
                    val relatedMovies = loadedData.relatedMovies!!
                    val recyclerViews: LinearLayout =
                        (doubleStarPattern.binding!!.c as q_2).h as LinearLayout
                    // Child row i is paired with section i, so the section list must hold at least
                    // childCount entries.
                    for (i in 0 until recyclerViews.childCount) {
                        val section = relatedMovies.section[i] as Section
                        // Each row must contain a RecyclerView with the section_list id, using a
                        // LinearLayoutManager and a TopPicksAdapter, or the casts fail.
                        val sectionRecyclerView = recyclerViews.getChildAt(i).findViewById<RecyclerView>(R.id.section_list)!!
                        val layoutManager = sectionRecyclerView.layoutManager as LinearLayoutManager
                        val adapter = sectionRecyclerView.adapter as TopPicksAdapter
                        sectionRecyclerView.addOnScrollListener(RelatedScrollListener(layoutManager, doubleStarPattern, i, section, adapter))
                    }
                }
            }
            // Delegates to the fragment's static handler; both the fragment and the exception may
            // be null.
            25 -> {
                MovieDetailFragment.reportBackwardTransitionFailure(target as MovieDetailFragment?, argument as Exception?) }
            26 -> {
                val recyclerView = target as RecyclerView
                val fragment = argument as MovieDetailFragment
                // Restores the scroll state the fragment saved, giving its position and its pixel
                // offset from the list's start edge.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                layoutManager!!.scrollToPositionWithOffset(fragment.scrollPosition, fragment.scrollOffset)
            }
            27 -> {
                val recyclerView = target as RecyclerView
                val position = argument as IntPair
                // For a pair (3, -40) item 3 is placed 40 pixels past the start edge, partly
                // scrolled off.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                layoutManager!!.scrollToPositionWithOffset(position.first, position.second)
            }
            28 -> {
                val item = target as SearchResultItem
                val view = argument as View
                val doubleStarPattern = item.fragment

                // The popup is built only when none is stored on the item, so running this again
                // while one is set does nothing.
                if (doubleStarPattern.isAttachedAndActive && item.toggles == null) {

                    /** select toggle bases on current state**/
                    val result = item.result
                    // The 0/1 value picks a label from the two-item array below: a saved result
                    // shows index 1, the remove-from-favorites text.
                    val isSaved = if (VideoUtils.isSaved(result)) 1 else 0

                    val options: MutableList<Any> = ArrayList()

                    /** toggle Save option**/

                    val optionQueue = arrayOf(doubleStarPattern.getString(R.string.add_to_favorites),
                        doubleStarPattern.getString(R.string.remove_from_favorites))
                    options.add(DynamicOption(optionQueue, R.id.toggle_favorite, isSaved))

                    /** toggle Watched option**/
                    val options2 = arrayOf(doubleStarPattern.getString(R.string.mark_as_watched_b),
                        doubleStarPattern.getString(R.string.mark_as_unwatched_b))
                    // A watch state of null counts as not watched, giving 0 and the
                    // mark-as-watched label.
                    val watched =
                        if (WatchStateHelper.getWatchState(result) == true) 1 else 0
                    options.add(DynamicOption(options2, R.id.toggle_watched, watched))

                    // The trailer option appears only for movies with at least one playable clip.
                    if (result.type == Video.Type.movie
                        && SearchFragment.countPlayableClips(result, result.clips) > 0) {
                        options.add(Option(R.id.watch_trailer,
                            doubleStarPattern.getString(R.string.watch_trailer)))
                    }
                    options.add(Option(R.id.more_info,
                        doubleStarPattern.getString(R.string.more_info)))

                    // The listener receives the chosen option for this item and view; the dismiss
                    // listener is given the item.
                    val optionsPopup = OptionsPopup(
                        doubleStarPattern.getMainActivity(),
                        null,
                        options,
                        androidx.privacysandbox.ads.adservices.java.internal.a_2(29, item, view),
                        DismissListener(item, 2))

                    optionsPopup.show(doubleStarPattern.getMainActivity(), view)

                    // Stored so that the guard above blocks a second popup.
                    item.toggles = optionsPopup

                    // For logged-in users, null states mean the saved or watched flag is not yet
                    // known, so sync work is queued.
                    if (StorageHolder.INSTANCE.isLoggedIn) {
                        val watch = WatchStateHelper.getWatchState(result)
                        val save = VideoUtils.getSavedState(result)
                        if (result.videoType === Video.VideoType.movie) {
                            // For movies, one enqueue covers the case where either state is
                            // unknown.
                            if (watch == null || save == null) {
                                SyncFlags.INSTANCE.enqueue(0.toByte(), result.id, result.name)
                            }
                        } else if (result.videoType === Video.VideoType.tv) {
                            if (watch == null) {
                                // For tv items, each missing state is queued separately, so both
                                // calls can happen in one run.
                                WatchlistHolder.defaults.enqueueDelete(result.id, result.name)
                            }
                            if (save == null) {
                                WatchlistHolder.defaults.enqueueWatched(0.toByte(), result.id, result.name)
                            }
                        }
                    }
                }
            }
            else -> {
                // This branch repeats branch 28 for a presenter, but it branches on result.type
                // rather than videoType and also handles episodes.
                val doubleStarPattern = (target as SearchResultPresenter)
                val view = argument as View

                // The popup is stored in callback, so it is built only when none exists and the
                // owner is attached and active.
                if (doubleStarPattern.owner.isAttachedAndActive && doubleStarPattern.callback == null) {
                    /** select toggle bases on current state**/
                    val result = doubleStarPattern.result
                    val isSaved = if (VideoUtils.isSaved(result)) 1 else 0

                    val options: MutableList<Any> = ArrayList()

                    /** toggle Save option**/

                    val optionQueue = arrayOf(doubleStarPattern.owner.getString(R.string.add_to_favorites),
                        doubleStarPattern.owner.getString(R.string.remove_from_favorites))
                    options.add(DynamicOption(optionQueue, R.id.toggle_favorite, isSaved))

                    /** toggle Watched option**/
                    val options2 = arrayOf(doubleStarPattern.owner.getString(R.string.mark_as_watched_b),
                        doubleStarPattern.owner.getString(R.string.mark_as_unwatched_b))
                    val watched =
                        if (SearchResultStatus.getWatchedState(result) == true) 1 else 0
                    options.add(DynamicOption(options2, R.id.toggle_watched, watched))

                    if (result.type == Video.Type.movie
                        && SearchFragment.countPlayableClips(result, result.clips) > 0) {
                        options.add(Option(R.id.watch_trailer,
                            doubleStarPattern.owner.getString(R.string.watch_trailer)))
                    }
                    options.add(Option(R.id.more_info,
                        doubleStarPattern.owner.getString(R.string.more_info)))

                    val optionsPopup = OptionsPopup(
                        doubleStarPattern.owner.getMainActivity(),
                        null,
                        options,
                        ResultActionListener(0, doubleStarPattern, view),
                        DismissListener(doubleStarPattern, 3))

                    optionsPopup.show(doubleStarPattern.owner.getMainActivity(), view)

                    doubleStarPattern.callback = optionsPopup

                    if (StorageHolder.INSTANCE.isLoggedIn) {
                        val type = result.type
                        val watch = SearchResultStatus.getWatchedState(result)
                        val save = VideoUtils.getSavedState(result)
                        // Types are compared by identity, which is correct for enum constants.
                        if (Video.Type.movie === type) {
                            if (watch == null || save == null) {
                                SyncFlags.INSTANCE.enqueue(0.toByte(), result.id, result.name)
                            }
                        } else if (Video.Type.show === type) {
                            if (watch == null) {
                                WatchlistHolder.defaults.enqueueDelete(result.id, result.name)
                            }
                            if (save == null) {
                                WatchlistHolder.defaults.enqueueWatched(0.toByte(), result.id, result.name)
                            }
                        } else if (Video.Type.episode === type) {
                            // For an episode the calls use the parent show's id and name;
                            // season_number must parse as a decimal integer, or parseInt throws
                            // NumberFormatException.
                            if (watch == null) {
                                WatchlistHolder.defaults.enqueueFavorite(result.show.id,
                                    result.show.name,
                                    Integer.parseInt(result.season_number),
                                    result.id,
                                    result.name,
                                    null)
                            }
                            // An unknown saved state queues an update for the parent show, not for
                            // the episode.
                            if (save == null) {
                                WatchlistHolder.defaults.enqueueWatched(0.toByte(),
                                    result.show.id,
                                    result.show.name)
                            }
                        }
                    }
                }
            }
        }
    }

}
