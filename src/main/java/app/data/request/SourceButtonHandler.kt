/*
 * Handles a tap on a streaming-source button for a movie, episode or clip. onClick resolves the
 * configured source by id and collects the channel products that include it from the A/B-test
 * settings. It shows a subscription dialog unless the logged-in user owns one of those channels,
 * and otherwise opens a device chooser or falls through to handleSourceClick. By default
 * handleSourceClick calls playSource, which first runs launchSource for the server click report,
 * the refreshed list of installed sources and the analytics, and then tries the source's app, a
 * custom tab, a signup handler or a purchase dialog. The constructor fields describe the item and
 * are read at each of these steps.
 */
package app.data.request

import android.app.Dialog
import android.graphics.Point
import android.net.Uri
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.internal.pal.o5_2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.Application
import com.welvibex.android.data.storage.LocalPrefsHolder
import com.welvibex.android.data.storage.LoggedOutPremiumPrefsHolder
import com.welvibex.android.data.storage.SourcesStorageHolder
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.browse.Source
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.roku.CastDiscovery
import com.welvibex.android.view.MainActivity
import com.welvibex.androidapp.R
import app.callbacks.ApiResponseCallback
import app.callbacks.DeviceIdentifiers
import app.actions.ClickAction
import app.config.DataManager
import app.ads2.AnalyticsTracker
import app.ads2.CustomTabsHelper
import app.ui2.ExternalLinkWebViewClient
import java.util.Collections

/**
 * source is the browse-model source whose Android URL, web URL and pixel URL are read, while the
 * configuration source looked up by its id drives the decisions; an episodeId of 0 marks the item
 * as a movie or video rather than an episode.
 */
open class SourceButtonHandler(
    @JvmField val activity: MainActivity,
    @JvmField var source: Source,
    @JvmField val type: Int,
    @JvmField val videoId: Long,
    @JvmField val videoType: Video.Type?,
    val videoTitle: String?,
    @JvmField val episodeId: Long,
    var showTitle: String?,
    val country: String?,
    val language: String?,
    val genres: List<String>?,
    val stars: List<String>?,
    val director: String?,
    @JvmField val resumeFrom: ItemActions?,
    val playCallback: PlaybackCallback?
) : View.OnClickListener {
    companion object {
        @JvmStatic
        fun getMediaTypeName(type: Int): String {
            return when {
                com.bumptech.glide.j_2.b(33, type) -> "movie"
                com.bumptech.glide.j_2.b(24, type) -> "clip"
                com.bumptech.glide.j_2.b(45, type) -> "show"
                com.bumptech.glide.j_2.b(49, type) -> "toppicks"
                else -> com.google.firebase.concurrent.q_2.g(type)
            }
        }
    }

    /**
     * Reports the source click to the server only for logged-in users; the callback is prepared
     * with a value taken from the call before enqueue, so it is set up before the asynchronous
     * response can arrive.
     */
    fun fetchSourceUrl() {
        if (StorageHolder.INSTANCE.isLoggedIn()) {
            val callback = ApiResponseCallback(this, 1)
            // A non-zero episodeId selects the episode endpoint; with episodeId 0 the video
            // endpoint gets videoId instead.
            val call = if (episodeId != 0L) {
                Application.instance.api.sendEpisodeSourceClick(episodeId, source.getId())
            } else {
                Application.instance.api.sendVideoSourceClick(videoId, source.getId())
            }
            callback.prepare(o5_2.e(call))
            call.enqueue(callback)
        }
    }

    override fun onClick(v: View) {
        // If the configured source cannot be loaded, the error is recorded and the tap is ignored
        // with no dialog or launch.
        val configSource = try {
            SourcesStorageHolder.INSTANCE.getSourceById(source.getId())
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return
        }
        // Ids of "channel" products whose source ids include this source; any exception while
        // reading the settings keeps whatever was gathered, and an empty list means nothing is
        // blocked.
        val itProductId = mutableListOf<Any?>()
        try {
            if (DataManager.getInstance().abTestSettings != null) {
                val products = DataManager.getInstance().abTestSettings.getProducts()
                if (products != null) {
                    for (product in products) {
                        if (product.getType() == "channel" && product.getSource_ids()
                                .contains(configSource.getId())
                        ) {
                            itProductId.add(product.getId())
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        // Channel products block playback unless the logged-in user owns one of them
        var shouldBlock = true
        // Only logged-in users can be unblocked, because purchases are read from the stored user.
        if (itProductId.size > 0 && StorageHolder.INSTANCE.isLoggedIn()) {
            val purchases = StorageHolder.INSTANCE.getUser().getPurchases()
            if (purchases != null) {
                for (purchase in purchases) {
                    // The first channel purchase whose id is in the list unblocks playback and
                    // logs a play event; break stops after that single match.
                    if (purchase.getType() == "channel" && itProductId.contains(purchase.getId())) {
                        shouldBlock = false
                        AnalyticsTracker.sendGaEvent(
                            "Premium Channels",
                            null,
                            configSource.getName() + " Video Play",
                            videoTitle,
                            1
                        )
                        break
                    }
                }
            }
        }
        // For example, a source in one channel product and a logged-out user leads here: the event
        // value is 0 and the positive button reads sign-up instead of subscribe.
        if (itProductId.size > 0 && shouldBlock) {
            AnalyticsTracker.sendGaEvent(
                "Premium Channels",
                null,
                "Premium Dialog Shown",
                configSource.getName(),
                if (StorageHolder.INSTANCE.isLoggedIn()) 1 else 0
            )
            // The message and positive label switch on login state, and the positive listener gets
            // the activity and configured source; Cancel has no listener, so it only dismisses.
            AlertDialog.Builder(activity, R.style.ThemeAlertDialog)
                .setTitle(
                    activity.getString(
                        R.string.channel_subscription_title,
                        configSource.getName()
                    )
                )
                .setMessage(
                    if (StorageHolder.INSTANCE.isLoggedIn()) activity.getString(
                        R.string.channel_subscription_text_user,
                        configSource.getName()
                    ) else activity.getString(R.string.channel_subscription_text_anon, configSource.getName())
                )
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(
                    if (StorageHolder.INSTANCE.isLoggedIn()) R.string.channel_subscription_ok else R.string.intro_sign_up,
                    com.google.android.exoplayer2.ui.q_2(1, activity, configSource)
                )
                .create()
                .show()
        } else {
            val rokuDevices = CastDiscovery.getCachedRokuDevices()
            // The chooser needs a non-null device cache, a source flagged for such devices and a
            // non-empty device id; failing any of these goes to the direct handler.
            if (rokuDevices != null && configSource.isRokuSource() && configSource.getRoku_id() != null && !configSource.getRoku_id()
                    .isEmpty()
            ) {
                // The browse source is captured here for the dialog title and passed to the
                // chooser listener along with the configured source.
                val focusedSource = source
                AnalyticsTracker.sendGaEvent(
                    "Roku",
                    null,
                    "Device Chooser Loaded",
                    configSource.getName(),
                    0
                )
                // Rows come from the cached device list; picking one calls the chooser listener,
                // which also receives this handler, so playback for the chosen device continues
                // there.
                val adapter = DevicePickerAdapter(activity, rokuDevices)
                val alertDialogBuilder: AlertDialog.Builder =
                    AlertDialog.Builder(
                        activity,
                        R.style.ThemeAlertDialog
                    )
                alertDialogBuilder.setTitle("Watch with " + focusedSource.getName() + " on...")
                alertDialogBuilder.setAdapter(
                    adapter,
                    RokuDeviceChooserListener(
                        this,
                        configSource,
                        focusedSource,
                        rokuDevices,
                        activity
                    )
                )
                val alertDialog: Dialog = alertDialogBuilder.create()
                val display: Display = activity.getWindowManager().getDefaultDisplay()
                val size: Point = Point()
                display.getSize(size)
                // Screen width minus a 20dp margin on each side, so a 1080 px screen at density 3
                // gives 1080 − 2 × 60 = 960 px.
                val width: Int = size.x - 2 * TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20.0f,
                    activity.getResources().getDisplayMetrics()
                ).toInt()
                // The width is applied to the window only after show(), and the height stays at
                // wrap content.
                alertDialog.show()
                val alertWindow: Window? = alertDialog.getWindow()
                if (alertWindow != null) {
                    alertWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            } else {
                handleSourceClick(configSource)
            }
        }
    }

    /**
     * Open so subclasses can change what a direct tap does; the default both launches (reporting
     * and analytics) and plays.
     */
    open fun handleSourceClick(source: com.welvibex.android.model.configuration.Source) {
        playSource(source, true)
    }

    /**
     * Does the reporting around a launch; playSource performs the actual opening afterwards.
     */
    fun launchSource(source: com.welvibex.android.model.configuration.Source) {
        // Theater sources skip the server click report; every other step still runs.
        if (!source.isTheater) {
            fetchSourceUrl()
        }
        // The deep-link URI comes from the browse-model source held in the field, not from the
        // configured source passed in.
        val androidUrl = this.source.getAndroid_url()
        var androidUri: Uri? = null
        if (androidUrl != null && !androidUrl.isEmpty()) {
            androidUri = Uri.parse(androidUrl)
        }
        var sourceOpened = false
        // sourceOpened is the result of openInstalledApp for a source with a package, and stays
        // false when there is no package.
        if (source.getPlay_store_package() != null) {
            sourceOpened = SourceLauncher.openInstalledApp(
                source.getPlay_store_package(),
                source.getName(),
                null,
                null,
                null,
                androidUri
            )
        }
        // Source id 4 always counts as opened, whatever the app check returned.
        if (source.getId() == 4L) {
            sourceOpened = true
        }
        try {
            // Rebuilds Application.items from the names of configured sources whose non-empty
            // package passes the check call; on an exception it is recorded and the previous list
            // is kept.
            val allSources = SourcesStorageHolder.INSTANCE.loadSources(null, false)
            if (allSources != null) {
                val installedSources = ArrayList<String>()
                for (configSource in allSources.getSource()) {
                    val packageId: String? = configSource.getPlay_store_package()
                    if (packageId != null && !packageId.isEmpty() && com.bumptech.glide.d.L(
                            packageId
                        )
                    ) {
                        installedSources.add(configSource.getName())
                    }
                }
                Application.items = installedSources
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // The logged-out premium flag wins; otherwise a stored user with the premium flag counts,
        // and a null user gives false.
        var premium = LoggedOutPremiumPrefsHolder.instance.isPremiumUser()
        if (!premium) {
            val userStorage = StorageHolder.INSTANCE
            premium = userStorage.getUser() != null && userStorage.getUser().isUserPremium
        }
        // An empty string stands in for a missing name, so SourceName is never null in the params.
        val sourceName = source.getName() ?: ""
        val customParams = HashMap<String, String?>()
        // The branch is chosen from a value computed from type: 17 and 44 take the episode path,
        // 32 the movie path, 48 the clip path, and anything else the generic path.
        when (com.bumptech.glide.j_2.f(type)) {
            17, 44 -> {
                // The placeholder is written into the field, so it remains for later taps on this
                // handler.
                if (showTitle == null) {
                    showTitle = "Show Name is null"
                }
                AnalyticsTracker.logGaEventForId(
                    type,
                    source.getName() + " Source Button Pressed",
                    videoTitle + " - " + showTitle,
                    if (sourceOpened) 1 else 0
                )
                if (premium) {
                    AnalyticsTracker.sendGaEvent(
                        "Premium Activity",
                        null,
                        "Premium Source Click",
                        "Show: " + source.getName(),
                        1
                    )
                }
                // "No App" is logged when nothing opened and embeddable is neither 1 nor 3; for
                // example embeddable 2 with no app gives No App, while embeddable 3 with no app
                // still logs Deeplink with value 0.
                if (!sourceOpened && source.getEmbeddable() != 1 && source.getEmbeddable() != 3) {
                    AnalyticsTracker.logGaEventForId(
                        type,
                        source.getName() + " No App Source Button",
                        videoTitle + " - " + showTitle,
                        0
                    )
                } else {
                    AnalyticsTracker.logGaEventForId(
                        type,
                        source.getName() + " Deeplink",
                        videoTitle,
                        if (sourceOpened) 1 else 0
                    )
                    AnalyticsTracker.logFirebaseEvent(source.getName() + "Deeplink", null)
                    // A deeplink cost is tracked as a purchase only when the source's per-click
                    // value is non-zero.
                    if (source.getDeeplink_cpc() != 0.0) {
                        AnalyticsTracker.trackPurchase(
                            activity,
                            "Deeplink CPC",
                            source.getName() + "SourceButton",
                            source.getDeeplink_cpc()
                        )
                    }
                    AnalyticsTracker.sendGaEvent(
                        source.getName() + " Deeplink Tracking",
                        null,
                        videoTitle + " - " + showTitle,
                        DeviceIdentifiers.getDeviceId(2),
                        1
                    )
                }
                if (genres != null) {
                    customParams["Genre"] = kotlin.jvm.internal.k_2.t(genres)
                }
                customParams["SourceName"] = sourceName
                // Episodes report episodeId as VideoID, not videoId.
                customParams["VideoID"] = episodeId.toString()
                customParams["VideoName"] = "$videoTitle - $showTitle"
                customParams["VideoType"] = "episode"
            }
            // The movie path also reports director and, when present, stars and genres.
            32 -> {
                AnalyticsTracker.logGaEventForId(
                    type,
                    source.getName() + " Source Button Pressed",
                    videoTitle,
                    if (sourceOpened) 1 else 0
                )
                if (premium) {
                    AnalyticsTracker.sendGaEvent(
                        "Premium Activity",
                        null,
                        "Premium Source Click",
                        "Movie: " + source.getName(),
                        1
                    )
                }
                if (!sourceOpened && source.getEmbeddable() != 1 && source.getEmbeddable() != 3) {
                    AnalyticsTracker.logGaEventForId(
                        type,
                        source.getName() + " No App Source Button",
                        videoTitle,
                        0
                    )
                } else {
                    AnalyticsTracker.logGaEventForId(
                        type,
                        source.getName() + " Deeplink",
                        videoTitle,
                        if (sourceOpened) 1 else 0
                    )
                    AnalyticsTracker.logFirebaseEvent(source.getName() + "Deeplink", null)
                    if (source.getDeeplink_cpc() != 0.0) {
                        AnalyticsTracker.trackPurchase(
                            activity,
                            "Deeplink CPC",
                            source.getName() + "SourceButton",
                            source.getDeeplink_cpc()
                        )
                    }
                    AnalyticsTracker.sendGaEvent(
                        source.getName() + " Deeplink Tracking",
                        null,
                        videoTitle,
                        DeviceIdentifiers.getDeviceId(2),
                        1
                    )
                }
                customParams["Director"] = this.director
                if (genres != null) {
                    customParams["Genre"] = kotlin.jvm.internal.k_2.t(genres)
                }
                customParams["SourceName"] = sourceName
                if (stars != null) {
                    customParams["Stars"] = kotlin.jvm.internal.k_2.t(stars)
                }
                customParams["VideoID"] = videoId.toString()
                customParams["VideoName"] = videoTitle
                customParams["VideoType"] = "movie"
            }
            48 -> {
                // This path logs the clip event and deeplink tracking unconditionally, with no
                // split between opened and not opened.
                AnalyticsTracker.logGaEventForId(
                    type,
                    "Clip Watched",
                    videoId.toString() + ", " + videoTitle,
                    0
                )
                AnalyticsTracker.sendGaEvent(
                    source.getName() + " Deeplink Tracking", null, videoTitle,
                    DeviceIdentifiers.getDeviceId(2), 1
                )
                if (premium) {
                    AnalyticsTracker.sendGaEvent(
                        "Premium Activity",
                        null,
                        "Premium Source Click",
                        "Top Picks: " + source.getName(),
                        1
                    )
                }
                customParams["SourceName"] = sourceName
                customParams["VideoID"] = videoId.toString()
                customParams["VideoName"] = videoTitle
                customParams["VideoType"] = "clip"
            }
            else -> {
                AnalyticsTracker.logGaEventForId(
                    type,
                    source.getName() + " Source Button Pressed",
                    videoTitle,
                    if (sourceOpened) 1 else 0
                )
                if (premium) {
                    AnalyticsTracker.sendGaEvent(
                        "Premium Activity",
                        null,
                        "Premium Source Click",
                        "Other: " + source.getName(),
                        1
                    )
                }
                if (!sourceOpened && source.getEmbeddable() != 1 && source.getEmbeddable() != 3) {
                    AnalyticsTracker.logGaEventForId(
                        type,
                        source.getName() + " No App Source Button",
                        videoTitle,
                        0
                    )
                } else {
                    AnalyticsTracker.logGaEventForId(
                        type,
                        source.getName() + " Deeplink",
                        videoTitle,
                        if (sourceOpened) 1 else 0
                    )
                    AnalyticsTracker.logFirebaseEvent(source.getName() + "Deeplink", null)
                    if (source.getDeeplink_cpc() != 0.0) {
                        AnalyticsTracker.trackPurchase(
                            activity,
                            "Deeplink CPC",
                            source.getName() + "SourceButton",
                            source.getDeeplink_cpc()
                        )
                    }
                    AnalyticsTracker.sendGaEvent(
                        source.getName() + " Deeplink Tracking",
                        null,
                        videoTitle,
                        DeviceIdentifiers.getDeviceId(2),
                        1
                    )
                }
                // This path sends only id, name and type "clip", with no SourceName.
                customParams["VideoID"] = videoId.toString()
                customParams["VideoName"] = videoTitle
                customParams["VideoType"] = "clip"
            }
        }
        // The params built by whichever branch ran are sent once here.
        AnalyticsTracker.logUserEvent("JLP521cW", customParams)
        AnalyticsTracker.sendGaEvent(
            "Generic Source Button Pressed",
            null,
            "Generic Source Button Pressed",
            "",
            if (sourceOpened) 1 else 0
        )
        // The counter goes up on every launch, whether or not an app opened.
        LocalPrefsHolder.instance.incrementQeventsCount()
        AnalyticsTracker.logFirebaseEvent(source.getName() + "SourceButton", null)
        AnalyticsTracker.logAmplitudeEvent(
            "Source Button Clicked",
            Collections.singletonMap("source", source.getName())
        )
        AnalyticsTracker.logFirebaseEvent("SourceButton", null)
        val sourceName2 = source.getName()
        // Event names are limited to the first 39 characters of the source name
        val truncated: String? = if (sourceName2 != null) {
            // For example, a 50-character name keeps its first 39 characters, and a 10-character
            // name is kept whole.
            val end = sourceName2.length.coerceAtMost(39)
            if (end < 0) "" else sourceName2.substring(0, 0.coerceAtLeast(end))
        } else null
        if (truncated != null) {
            // "&" is removed after truncation, so the event name can be shorter than 39 characters
            // plus the suffix.
            AnalyticsTracker.logFacebookEvent(
                truncated.replace("&", "") + " Source Button Pressed"
            )
        }
    }

    /**
     * With launchApp false the reporting in launchSource is skipped and only the opening steps
     * below run.
     */
    fun playSource(source: com.welvibex.android.model.configuration.Source, launchApp: Boolean) {
        if (launchApp) {
            launchSource(source)
        }
        // Runs with type and source before any opening is attempted.
        com.bumptech.glide.f_2.z(type, source)
        val androidUrl = this.source.getAndroid_url()
        var androidUri: Uri? = null
        if (androidUrl != null && !androidUrl.isEmpty()) {
            androidUri = Uri.parse(androidUrl)
        }
        val embeddable = source.getEmbeddable()
        // For embeddable 3, a non-null URI with a true openInstalledApp also runs
        // openDeepLinkOrStore; otherwise the browse source's URL opens in a custom tab with
        // ClickAction(this, 9). Either way the method returns early.
        if (embeddable == 3) {
            if (androidUri != null && SourceLauncher.openInstalledApp(
                    source.getPlay_store_package(),
                    source.getName(),
                    this.videoTitle,
                    this.country,
                    this.language,
                    androidUri
                )
            ) SourceLauncher.openDeepLinkOrStore(
                activity,
                androidUri,
                source,
                resumeFrom,
                episodeId
            )
            else CustomTabsHelper.openUrlWithFallback(
                activity,
                this.source.getUrl(),
                ClickAction(this, 9))
            return
        }
        // The same app check as the embeddable-3 path, but here it also runs when the URI is null.
        if (SourceLauncher.openInstalledApp(
                source.getPlay_store_package(),
                source.getName(),
                this.videoTitle,
                this.country,
                this.language,
                androidUri
            )
        ) {
            // Only source id 66 with a pixel URL loads its pixel, before the deep link opens.
            if (source.getId() == 66L && this.source.getPixel_url() != null) {
                val pixelUrl = this.source.getPixel_url()
                // Invisible 1x1 web view that only loads the tracking pixel
                val pixelWebView = WebView(activity)
                // The WebView is never added to a layout; it exists only to load the URL.
                pixelWebView.setLayoutParams(ViewGroup.LayoutParams(1, 1))
                pixelWebView.setVisibility(View.GONE)
                pixelWebView.setWebViewClient(ExternalLinkWebViewClient(false))
                pixelWebView.loadUrl(pixelUrl)
            }
            SourceLauncher.openDeepLinkOrStore(
                activity,
                androidUri,
                source,
                resumeFrom,
                episodeId
            )
        } else if (source.getShow_signup_overlay() == 1 && source.getSubscription_dialog() != null) {
            // Used when the source asks for a signup overlay and has a subscription dialog; the
            // handler gets the media-type name as its origin.
            val handler: SourcePlayerBase = SourceLauncher.getSourceHandler(source)
            handler.setOrigin(getMediaTypeName(type))
            handler.openSource(episodeId, androidUri, this.resumeFrom, activity)
        } else {
            // The purchase key is a prefix plus videoId even for episodes: episodeId 5 with
            // videoId 123 gives "s123", and a movie with id 123 gives "m123".
            val prefix = if (episodeId != 0L) "s" else "m"
            activity.showPurchaseDialog(source.getId(), type, prefix + videoId)
        }
    }
}
