// The library cases of a_2 name members that their libraries keep private, package-private or
// protected. Java can't name them; this Kotlin file does, with the access check suppressed, and
// a_2 calls these functions. Each function does what the library's own callback does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("LibraryBridge")
package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettings
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.TextTrackInfo.createForTrackGroup as createTextTrackInfos
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.VideoTrackInfo.createForTrackGroup as createVideoTrackInfos
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.RequestDeduplicator
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * The shape of ExoPlayer's DefaultTrackSelector.TrackInfo.Factory, whose enclosing class is private:
 * builds the track infos of one track group for one renderer.
 */
interface TrackInfoFactory {
    fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupport: IntArray): List<*>
}

/** Text track selection's factory: the text infos of a group, scored against the audio language. */
fun textTrackInfos(parameters: DefaultTrackSelector.Parameters, selectedAudioLanguage: String?, rendererIndex: Int, trackGroup: TrackGroup, formatSupport: IntArray): List<*> =
    createTextTrackInfos(rendererIndex, trackGroup, parameters, formatSupport, selectedAudioLanguage)

/** Video track selection's factory: the video infos of a group, with the renderer's mixed MIME type support. */
fun videoTrackInfos(parameters: DefaultTrackSelector.Parameters, mixedMimeTypeSupports: IntArray, rendererIndex: Int, trackGroup: TrackGroup, formatSupport: IntArray): List<*> =
    createVideoTrackInfos(rendererIndex, trackGroup, parameters, formatSupport, mixedMimeTypeSupports[rendererIndex])

/**
 * Deferred.asListenableFuture's resolver: the completer gets the deferred's value, its failure, or
 * its cancellation when it completes. The tag names the future.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun attachCompleter(deferred: Deferred<Any?>, tag: Any?, completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
    deferred.invokeOnCompletion { cause ->
        if (cause == null) {
            completer.set(deferred.getCompleted())
        } else if (cause is CancellationException) {
            completer.setCancelled()
        } else {
            completer.setException(cause)
        }
    }
    return tag
}

/** After a successful upload the sent events are recorded as delivered. */
fun recordUploadSuccess(uploader: Uploader, events: Iterable<*>): Any? {
    @Suppress("UNCHECKED_CAST")
    uploader.eventStore.recordSuccess(events as Iterable<com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent>)
    return null
}

/** After an invalid payload the dropped events are counted per log source. */
fun recordInvalidPayloadDrops(uploader: Uploader, droppedCounts: Map<*, *>): Any? {
    for ((logSource, count) in droppedCounts) {
        uploader.clientHealthMetricsStore.recordLogEventDropped((count as Int).toLong(), LogEventDropped.Reason.INVALID_PAYLOD, logSource as String)
    }
    return null
}

/** A rule file of a model task was downloaded: the task keeps the model and the rule, then runs its follow-up. */
fun onRuleDownloaded(task: ModelManager.TaskHandler, model: Model?, ruleFile: File) {
    task.model = model
    task.ruleFile = ruleFile
    task.onPostExecute?.run()
}

/** A shake while codeless events are enabled and set up checks the codeless session of the app. */
fun onCodelessShake(settings: FetchedAppSettings?, appId: String) {
    val codelessEventsEnabled = settings != null && settings.codelessEventsEnabled
    if (codelessEventsEnabled && FacebookSdk.getCodelessSetupEnabled()) {
        CodelessManager.checkCodelessSession(appId)
    }
}

/** The pending token requests of a Firebase Messaging request deduplicator, keyed by scope. */
fun tokenRequests(deduplicator: Any): MutableMap<String, Task<String>> =
    (deduplicator as RequestDeduplicator).getTokenRequests

/** When a fetch finishes, its status and time are stored; the fetch's own task is handed on. */
fun updateLastFetchStatusAndTime(handler: ConfigFetchHandler, fetchTime: Date, fetchTask: Task<*>): Task<*> {
    @Suppress("UNCHECKED_CAST")
    handler.updateLastFetchStatusAndTime(fetchTask as Task<ConfigFetchHandler.FetchResponse>, fetchTime)
    return fetchTask
}

/** A fetch of a given type fetches now: the cache counts as expired at once (interval 0). */
fun fetchIfCacheExpired(handler: ConfigFetchHandler, customHeaders: Map<*, *>, cachedConfigTask: Task<*>): Task<*> {
    @Suppress("UNCHECKED_CAST")
    return handler.fetchIfCacheExpiredAndNotThrottled(cachedConfigTask as Task<com.google.firebase.remoteconfig.internal.ConfigContainer>, 0L, customHeaders as Map<String, String>)
}

/**
 * The realtime client's continuation on its stream connection is a lambda inside
 * beginRealtimeHttpStream(), which nothing outside can name; it runs through that public method,
 * which opens the connection and hands it to that continuation.
 */
fun beginRealtimeHttpStream(client: ConfigRealtimeHttpClient): Task<Void?> {
    client.beginRealtimeHttpStream()
    return Tasks.forResult(null)
}

/** The collector's listeners hear the events of one player iteration together with their times. */
fun onEvents(collector: DefaultAnalyticsCollector, player: Player, listener: AnalyticsListener, flags: FlagSet) {
    listener.onEvents(player, AnalyticsListener.Events(flags, collector.eventTimes))
}
