/*
 * Plays one video either locally through ExoPlayer, with client-side ad insertion, or on a Cast
 * receiver, and switches the screen's controls between those two targets. onCreate takes the video
 * data from the intent extra or, failing that, from the repository's last-played entry, restores
 * saved playback state, and builds the local MediaItem and, for cast-compatible videos, the remote
 * MediaInfo. Lifecycle callbacks start and stop playback in onStart/onStop above API 23 and in
 * onResume/onPause at API 23 and below, through connectCast for cast-compatible videos and
 * initPlayer otherwise. localPosition, localPlaying and playbackLocation carry state across
 * releasePlayer/initPlayer cycles and through the saved instance state, while EventBus handlers,
 * registered from onStart to onStop, drive the cast scrub bar, skip-ad button, poster and title.
 */
package com.welvibex.android.view.source

import app.ads2.AnalyticsTracker
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.media.TouchInterceptor
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.ui.BackPressCallback
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.VastAdsRequest
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.google.android.gms.tasks.OnSuccessListener
import com.welvibex.android.Application
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.player.CastingVideoProperties
import com.welvibex.android.model.player.PlayerVideoData
import com.welvibex.androidapp.R
import com.welvibex.androidapp.databinding.ActivityEmbeddedVideoplayerBinding
import app.callbacks.DeviceIdentifiers
import app.events.VideoAttributesEvent
import app.events.CuePointsEvent
import app.events.VideoEndedEvent
import app.events.AdSkippedEvent
import events.PageChangeListener
import app.events.AdStartedEvent
import app.events.AdCompleteEvent
import app.events.AdClipCompleteEvent
import app.events.CastErrorEvent
import app.events.SkippableStateChangedEvent
import app.holder.DelegateHolder
import app.ui2.ConsumeTouchListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.ads.AdsOverlayTouchListener
import app.ads.CastStateHandler
import app.ads.CastControlClickListener
import app.ads.CastObjects
import app.ads.CastSessionListener
import app.ads.ActivityWrapper
import app.ads.CastVolumeListener
import app.ads.EmbeddedAdsLoaderProvider
import app.ads.EmbeddedPlayerListener
import app.ads.FullscreenVisibilityListener
import app.ads.PlaybackTarget
import app.ads.PlaybackTarget.LOCAL
import app.ads.PlaybackTarget.REMOTE
import app.ads.ActivityHolder
import app.ads.ProgressUpdateListener
import app.ads.RemoteStatusListener
import app.ads.ScrubListener
import app.ads.SystemBarsHorizontalMarginListener
import app.ads.SystemBarsLeftMarginListener
import app.ads.SystemBarsMarginListener
import app.ads.SystemBarsPaddingAndMarginListener
import app.ads.SystemBarsPaddingListener
import app.ads.SystemBarsRightMarginListener
import repository.VideoDataRepository
import search.ResultActionListener
import app.util.ViewUtils
import java.io.Serializable
import java.util.concurrent.Executors
import kotlin.math.max

class EmbeddedSourceActivity : AppCompatActivity() {
    /**
     * Inflated in onCreate before any view is touched, so no other method may run before onCreate
     * has set it.
     */
    lateinit var binding: ActivityEmbeddedVideoplayerBinding
    /**
     * Comes from the "video_data" intent extra when present, otherwise from the repository's
     * last-played entry; onCreate leaves it unset only on the path where it backs out of the
     * screen.
     */
    @get:JvmName("getVideoData")
    lateinit var mVideoData: PlayerVideoData
    /**
     * Used in onCreate to cache incoming video data and to read it back when the intent carries
     * none.
     */
    lateinit var videoDataRepository: DelegateHolder
    /**
     * Id and type of the video the screen is showing for the cast device, set by initPlayer and
     * replaced in the VideoAttributesEvent handler.
     */
    @JvmField var castingProperties: CastingVideoProperties? = null
    /**
     * Cleared by disconnectCast; while it is null, currentPlaybackLocation reports LOCAL and the
     * VideoAttributesEvent handler returns early.
     */
    @JvmField var castObjects: CastObjects? = null

    @JvmField var player: ExoPlayer? = null
    /**
     * Built once in onCreate and reused by every initPlayer call, so the player can be released
     * and rebuilt without rebuilding the item.
     */
    lateinit var localMediaItem: MediaItem
    /**
     * Stays null for videos that are not chromecastCompatible, because onCreate builds it only in
     * that branch; loadRemoteMedia sends it to the receiver.
     */
    var remoteMediaInfo: MediaInfo? = null

    /**
     * Content position in milliseconds, captured in onPause/onStop just before the player is
     * released and applied with seekTo in initPlayer; live streams never store or restore it.
     */
    var localPosition: Long = 0
    /**
     * Saved and restored under "playback_location"; initPlayer turns REMOTE back into LOCAL once
     * it has resumed local playback at the cast position.
     */
    @JvmField var playbackLocation = LOCAL
    /**
     * A touch held back for later; replayPendingTouch either cancels it or runs it, and is called
     * whenever the screen is left or another activity is started.
     */
    @JvmField var pendingTouch: TouchInterceptor? = null
    /**
     * Dismissed and cleared in onPause so it never outlives the visible activity.
     */
    @JvmField var dialog: AlertDialog? = null

    /**
     * Hidden for live streams and shown otherwise in onCreate; set to null in onDestroy.
     */
    @JvmField var playerControlsWrapper: View? = null

    val playerListener = EmbeddedPlayerListener(this)
    val controllerVisibilityListener = FullscreenVisibilityListener(this)

    /**
     * Progress updates from the remote media client.
     */
    val progressListener = ProgressUpdateListener(this)

    /**
     * Scrub Bar
     */
    @JvmField val scrubListener = ScrubListener(this)

    /**
     * Remote callback
     */
    val remoteCallback = RemoteStatusListener(this)
    val sessionManagerListener = CastSessionListener(this)
    @JvmField val castStateListener = ActivityWrapper(this)
    @JvmField val castPlayerHolder = ActivityHolder(this)
    val castSessionListener = CastVolumeListener(this)
    /**
     * Single thread passed to CastContext.getSharedInstance in connectCast; shut down in
     * onDestroy, so connectCast must not be called after that.
     */
    private val castExecutor = Executors.newSingleThreadExecutor()
    /**
     * Saved under "local_playing" only while playback is LOCAL, and applied as playWhenReady by
     * initPlayer on the local path.
     */
    @JvmField var localPlaying = true //default - playback starts on load
    /**
     * Saved and restored under "was_playing" whatever the playback location.
     */
    @JvmField var wasPlaying = false
    @JvmField var cachedTimestamp: Long? = null

    companion object {
        const val NO_FLAGS = 0

        /**
         * Formats milliseconds as M:SS below one hour and H:MM:SS from one hour on. Minutes always
         * go into the builder first, so seconds always take the padded branch: 65_000 gives
         * "1:05", 5_000 gives "0:05" and 3_725_000 gives "1" then ":02" then ":05", i.e.
         * "1:02:05". Minutes are taken modulo 60 only, so hours never spill into them.
         */
        @JvmStatic
        fun formatTime(time: Long): String {
            val sb = StringBuilder(9)

            val hourTotal = time / 3_600_000

            if (hourTotal > 0) {
                sb.append(hourTotal.toString())
            }

            val minuteTotal = time / 60_000
            val minutes = minuteTotal % 60
            if (sb.isEmpty()) {
                sb.append(minutes.toString())
            } else {
                sb.append(":")
                sb.append(String.format("%02d", minutes))
            }

            val seconds = (time / 1_000 % 60)
            if (sb.isEmpty()) {
                sb.append(seconds.toString())
            } else {
                sb.append(":")
                sb.append(String.format("%02d", seconds))
            }

            return sb.toString()
        }
    }

    /**
     * Stops the held-back touch from also firing later through Application.instance, then settles
     * it now. If there is no action bar or it is hidden, a copy of the original event with
     * ACTION_CANCEL is sent to the player view so it abandons the gesture; if the bar is showing,
     * the pending action runs immediately instead.
     */
    fun replayPendingTouch() {
        pendingTouch?.let { pending ->
            Application.instance.removeCallbacks(pending)
            val actionBar = supportActionBar
            if (actionBar == null || !actionBar.isShowing) {
                // Cancel the touch gesture that was held back
                val event = with(pending.event) {
                    MotionEvent.obtain(
                        downTime, eventTime,
                        MotionEvent.ACTION_CANCEL, x, y, metaState
                    )
                }
                pendingTouch = null
                with(binding.localPlayerView) {
                    onTouchEvent(event)
                }
            } else {
                pending.run()
            }
        }
    }

    /**
     * Reports REMOTE only when all three hold: the video is cast compatible, castObjects is set,
     * and the session manager has a connected current session. onPause and onStop use the answer
     * to decide whether to save the position and release the local player.
     */
    fun currentPlaybackLocation(): PlaybackTarget {
        if (!mVideoData.chromecastCompatible) {
            return LOCAL
        }
        val objects = castObjects ?: return LOCAL
        val sessionManager = objects.castContext.sessionManager
        val session = sessionManager.currentCastSession
        return if (session != null && session.isConnected)
            REMOTE
        else
            LOCAL
    }

    fun hideSkipAd() {
        with(binding.skipAd) {
            visibility = View.GONE
        }
    }

    /**
     * Builds a fresh ExoPlayer for localMediaItem. HTTP requests carry the app-name user agent and
     * are wrapped in DefaultDataSource so non-HTTP URIs are also readable; the media source
     * factory gets the ads loader provider and the player view so ads are inserted and drawn
     * locally. releasePlayer undoes each step, so the two must be called in strict alternation.
     */
    fun initPlayer() {
        val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
        val httpDataSourceFactory =
            DefaultHttpDataSource.Factory().setUserAgent(userAgent)

        val dataSourceFactory = DefaultDataSource.Factory(
            this,
            httpDataSourceFactory
        )
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

        val adsLoaderProvider = EmbeddedAdsLoaderProvider(this)
        mediaSourceFactory.setLocalAdInsertionComponents(
            adsLoaderProvider, binding.localPlayerView
        )

        val player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        binding.localPlayerView.player = player
        // The ads loader from Application is bound to this player here and unbound with
        // setPlayer(null) in releasePlayer.
        Application.instance.buildAdsLoader(castStateListener, castPlayerHolder)
            .setPlayer(player)
        binding.localPlayerView.setControllerVisibilityListener(controllerVisibilityListener)

        player.setMediaItem(localMediaItem)
        player.prepare()
        player.addListener(playerListener)

        // onCreate has already installed the toolbar as action bar, so the non-null assertion
        // holds whenever initPlayer runs after it.
        supportActionBar!!.title = mVideoData.videoTitle

        val properties = CastingVideoProperties(
            mVideoData.videoId, mVideoData.videoType
        )
        loadPoster(properties)
        castingProperties = properties

        // REMOTE here means the app is coming back from casting: local playback resumes at
        // Application.instance.lastRequestTime, clamped so a negative value such as -1 becomes 0,
        // starts playing regardless of localPlaying, and the location is switched back to LOCAL.
        if (playbackLocation == REMOTE) {
            if (mVideoData.videoType != Video.Type.live_stream) {
                val elapsedTime = Application.instance.lastRequestTime
                player.seekTo(
                    max(
                        0L,
                        elapsedTime
                    )
                )
            }
            player.playWhenReady = true
            // Hide any overlays that might have been shown before the switch...
            // Might not hide anything, but it doesn't harm.
            binding.localPlayerView.hideController()
            playbackLocation = LOCAL
        } else {
            if (mVideoData.videoType != Video.Type.live_stream) {
                player.seekTo(localPosition)
            }
            player.playWhenReady = localPlaying
            if (localPlaying) {
                binding.localPlayerView.hideController()
            }
        }

        // Track the event that the player has been initialized
        val event = "Player Initialized"
        // Label example: a movie titled "X" yields "Type: movie | Title: X", using the enum's
        // string form.
        val label = "Type: " + mVideoData.videoType + " | Title: " + mVideoData.videoTitle
        AnalyticsTracker.sendGaEvent(
            "Video Player (Player Screen)",
            null,
            event,
            label,
            0
        )

        // Must be assigned before updateSystemUi, which reads this.player to decide whether to
        // hide the action bar.
        this.player = player
        updateSystemUi()

        // Resumes the player view after the player is attached, matching the onPause call made
        // before releasePlayer.
        binding.localPlayerView.onResume()
    }

    /**
     * Cast setup is asynchronous. The outcome is handled by CastStateHandler on success and by
     * ResultActionListener on failure.
     */
    fun connectCast(session: CastSession?, lastRequestTime: Long) {
        // The lifecycle callers pass a null session and a zero position; the CastContext is
        // fetched on castExecutor and the two listeners receive this activity to finish setup.
        CastContext.getSharedInstance(
            Application.instance,
            castExecutor
        )
            .addOnSuccessListener(
                OnSuccessListener<CastContext>(CastStateHandler(lastRequestTime, session, this))
            )
            .addOnFailureListener(
                ResultActionListener(2, session, this)
            )
    }

    /**
     * A null player is only logged, so calling this twice or before initPlayer does nothing
     * further. Teardown runs in reverse of setup: unbind the ads loader, stop playback, detach the
     * view, drop the listener, release, clear the field, and finally destroy the ads loader
     * through Application.
     */
    fun releasePlayer() {
        val player = player
        if (player == null) {
            AnalyticsTracker.logMessage("Exoplayer is not initialized")
            return
        }
        val adsLoaderProvider = Application.instance
            .buildAdsLoader(castStateListener, castPlayerHolder)
        adsLoaderProvider.setPlayer(null)
        player.playWhenReady = false
        binding.localPlayerView.player = null
        player.removeListener(playerListener)
        player.release()
        this.player = null
        Application.instance.destroyAdsLoader()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoDataRepository = DelegateHolder(VideoDataRepository())

        binding = ActivityEmbeddedVideoplayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The typed getParcelable overload is used from API 34; below that the untyped call plus a
        // safe cast is used, and the non-null assertion throws if the extra is missing or of
        // another type.
        val extras = intent.extras
        if (extras != null && extras.containsKey("video_data")) {
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 34) {
                extras.getParcelable("video_data", PlayerVideoData::class.java)
            } else {
                extras.getParcelable<Parcelable>("video_data") as? PlayerVideoData
            }
            mVideoData = parcelable!! as PlayerVideoData
            // Caching the incoming data lets a later launch without the extra fall back to it as
            // the last played video.
            videoDataRepository.delegate.cacheVideoData(mVideoData)
        } else {
            val lastPlayed = videoDataRepository.delegate.readLastPlayedVideo()
            if (null == lastPlayed) {
                // There is no Video Data object cached - Shouldn't ever reach here.
                onBackPressedDispatcher.onBackPressed()
                return
            }
            mVideoData = lastPlayed
        }

        // Set up toolbar
        setSupportActionBar(binding.toolbar)
        val ab = supportActionBar!!
        ab.setDisplayShowHomeEnabled(false)
        ab.setDisplayHomeAsUpEnabled(true)
        // An empty title hides the title area rather than showing a blank one.
        if (mVideoData.videoTitle.isNotEmpty()) {
            ab.setDisplayShowTitleEnabled(true)
        } else {
            ab.setDisplayShowTitleEnabled(false)
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.navigationBarColor = Int.MIN_VALUE

        // Set up resume
        if (savedInstanceState != null) {
            val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 34) {
                savedInstanceState.getSerializable("playback_location", PlaybackTarget::class.java)
            } else {
                savedInstanceState.getSerializable("playback_location") as? PlaybackTarget
            }
            playbackLocation = (serializable as? PlaybackTarget)!!
            wasPlaying = savedInstanceState.getBoolean("was_playing")
            if (playbackLocation == LOCAL) {
                localPlaying = savedInstanceState.getBoolean("local_playing")
                if (mVideoData.videoType !== Video.Type.live_stream) {
                    localPosition = savedInstanceState.getLong("local_position")
                }
            }
        }

        // Client-side ads are configured only when the video carries an ad tag URL; otherwise the
        // MediaItem has no ads configuration at all.
        var adsConfiguration: MediaItem.AdsConfiguration? = null
        if (null != mVideoData.adTagUrl) {
            val uri = Uri.parse(mVideoData.adTagUrl)
            adsConfiguration = MediaItem.AdsConfiguration.Builder(uri).build()
        }
        val mediaItemBuilder = MediaItem.Builder().setUri(mVideoData.videoUrl)
        if (null != adsConfiguration) {
            mediaItemBuilder.setAdsConfiguration(adsConfiguration)
        }
        val metadata: MediaMetadata =
            MediaMetadata.Builder().setTitle(mVideoData.videoTitle).build()
        localMediaItem = mediaItemBuilder
            .setMimeType(mVideoData.contentMimeType)
            .setMediaMetadata(metadata)
            .build()

        // Cast metadata is prepared only for cast-compatible videos, which is also the only case
        // in which remoteMediaInfo, the scrub listener and the cast button handlers get set.
        if (mVideoData.chromecastCompatible) {
            var posterUrl: String? = null
            var cardUrl: String? = null

            //Prepare metadata for remote device
            when (mVideoData.videoType) {
                // Movies and shows differ only in the "/movie/" or "/tv/" path segment; both get a
                // 640x360 backdrop and a 360x540 poster.
                Video.Type.movie -> {
                    posterUrl = DeviceIdentifiers.imagesServerUrl +
                            "/movie/" + mVideoData.videoId +
                            "/backdrop-640x360.jpg"
                    cardUrl = DeviceIdentifiers.imagesServerUrl +
                            "/movie/" + mVideoData.videoId +
                            "/poster-360x540.jpg"
                }

                Video.Type.show -> {
                    posterUrl = DeviceIdentifiers.imagesServerUrl +
                            "/tv/" + mVideoData.videoId +
                            "/backdrop-640x360.jpg"
                    cardUrl = DeviceIdentifiers.imagesServerUrl +
                            "/tv/" + mVideoData.videoId +
                            "/poster-360x540.jpg"
                }

                else -> {}
            }
            val movieMetadata =
                com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE)
            movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, mVideoData.videoTitle)
            movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, "")
            movieMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_STUDIO, "")
            // cardUrl is always set in the same branch as posterUrl, so checking posterUrl alone
            // covers both images.
            if (posterUrl != null) {
                movieMetadata.addImage(WebImage(Uri.parse(posterUrl)))
                movieMetadata.addImage(WebImage(Uri.parse(cardUrl)))
            }
            // Custom data gives the receiver the video type, title and id alongside the stream
            // URL.
            val customData = JSONObject()
            customData.put("videoType", mVideoData.videoType)
            customData.put("videoName", mVideoData.videoTitle)
            customData.put("videoId", mVideoData.videoId)

            // Build media info
            val movieMediaInfoBuilder =
                MediaInfo.Builder(mVideoData.videoUrl)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setMetadata(movieMetadata)
                    .setCustomData(customData)
                    .setContentType(localMediaItem.localConfiguration!!.mimeType!!)
            // With an ad tag, the same URL is handed to the receiver as a VMAP ads request so ads
            // also play on the cast device.
            val adTagUrl: String? = mVideoData.adTagUrl
            if (adTagUrl != null) {
                val prerollRequest = VastAdsRequest.Builder()
                    .setAdTagUrl(adTagUrl).build()
                movieMediaInfoBuilder
                    .setVmapAdsRequest(prerollRequest)
            }
            remoteMediaInfo = movieMediaInfoBuilder.build()

            // Prepare scrub bar
            binding.castProgress.addListener(scrubListener)

            // Prepare the buttons
            binding.castPlayPause
                .setOnClickListener(com.google.android.material.snackbar.a_2(13, this, ab))
            binding.castMute
                .setOnClickListener(CastControlClickListener(this, 0))
            binding.skipAd
                .setOnClickListener(CastControlClickListener(this, 1))
        }

        // Prepare user controls
        binding.remoteControls.setOnTouchListener(
            ConsumeTouchListener(5)
        )

        playerControlsWrapper = findViewById<View?>(R.id.player_controls_wrapper)

        // The live label view is required by this layout (non-null assertion). Live streams hide
        // the seek controls and show the label instead, and whichever is visible gets its own
        // system bar inset handling.
        val liveView = findViewById<View>(R.id.liveTextView)!!
        if (mVideoData.videoType == Video.Type.live_stream) {
            playerControlsWrapper!!.visibility = View.GONE
            liveView.visibility = View.VISIBLE
            ViewUtils.applyWindowInsets(liveView, SystemBarsMarginListener)
        } else {
            playerControlsWrapper!!.visibility = View.VISIBLE
            liveView.visibility = View.GONE
            ViewUtils.applyWindowInsets(
                playerControlsWrapper!!,
                SystemBarsPaddingAndMarginListener
            )
        }

        val adViewGroup: ViewGroup = binding.localPlayerView.adViewGroup
        val overlayFrameLayout: View = binding.localPlayerView.overlayFrameLayout!!
        // From API 28, ad views and the overlay are pushed in by the screen corner radius on both
        // sides; for example a radius of 24 px adds 24 to each existing left and right margin. The
        // additions are relative to the inflated values, which is sound because onCreate runs once
        // per activity instance.
        if (Build.VERSION.SDK_INT >= 28) {
            // Keep ad views clear of the rounded screen corners
            val radius =
                resources.getDimension(R.dimen.screen_corner_radius).toInt()

            run {
                val adLayoutParams = adViewGroup.layoutParams
                    as ViewGroup.MarginLayoutParams
                adLayoutParams.leftMargin += radius
                adLayoutParams.rightMargin += radius
                adViewGroup.layoutParams = adLayoutParams
            }
            run {
                val overlayLayoutParams =
                    overlayFrameLayout.layoutParams as ViewGroup.MarginLayoutParams
                overlayLayoutParams.leftMargin += radius
                overlayLayoutParams.rightMargin += radius
                overlayFrameLayout.layoutParams = overlayLayoutParams
            }
        }
        with(binding.localPlayerView) {
            // The controller stays usable while an ad is playing instead of being hidden for the
            // ad.
            setControllerHideDuringAds(false)
        }
        // Touches on the overlay frame go to AdsOverlayTouchListener together with the ad view
        // group.
        overlayFrameLayout.setOnTouchListener(AdsOverlayTouchListener(this, adViewGroup))

        // Each cast control and the toolbar gets the inset listener matching the screen edge it
        // sits against.
        ViewUtils.applyWindowInsets(
            binding.castPlayPause,
            SystemBarsLeftMarginListener
        )
        ViewUtils.applyWindowInsets(
            binding.castMute,
            SystemBarsRightMarginListener
        )
        ViewUtils.applyWindowInsets(
            binding.castProgress,
            SystemBarsHorizontalMarginListener
        )
        ViewUtils.applyWindowInsets(
            binding.toolbar,
            SystemBarsPaddingListener
        )
        // Back presses are routed through BackPressCallback, which the home button also reaches
        // via onBackPressedDispatcher.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
    }

    /**
     * The cast route button is added only for cast-compatible videos; returning true shows the
     * menu even when it is empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        if (mVideoData.chromecastCompatible) {
            this.menuInflater.inflate(R.menu.embedded_actionbar, menu)
            CastButtonFactory.setUpMediaRouteButton(
                applicationContext, menu,
                R.id.media_route_menu_item
            )
        }
        return true
    }

    /**
     * Shutting down the executor ends any further Cast context lookups from connectCast.
     */
    override fun onDestroy() {
        playerControlsWrapper = null
        castExecutor.shutdown()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SkippableStateChangedEvent) {
        binding.skipAd.visibility = View.VISIBLE
    }

    /**
     * The toolbar home arrow behaves exactly like a system back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * At API 23 and below, playback resources are released here because there is no multi-window
     * mode in which a paused activity stays visible; later APIs wait for onStop. The position is
     * captured before releasePlayer clears the player, and a local player is not released while
     * casting.
     */
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            if (currentPlaybackLocation() == LOCAL) {
                if (mVideoData.videoType !== Video.Type.live_stream) {
                    player?.let { localPosition = it.contentPosition }
                }
                binding.localPlayerView.onPause()
                releasePlayer()
            }
            if (mVideoData.chromecastCompatible) {
                disconnectCast()
            }
        }
        // Runs on every API level: any held-back touch is settled and the dialog dismissed
        // whenever the activity loses focus.
        replayPendingTouch()
        dialog?.let {
            it.dismiss()
            dialog = null
        }
    }

    public override fun onResume() {
        super.onResume()
        // Counterpart of onPause for API 23 and below; the null check avoids building a second
        // player on a resume that followed no release.
        if (Util.SDK_INT <= 23) {
            if (mVideoData.chromecastCompatible) {
                connectCast(null, 0)
            } else if (player == null) {
                initPlayer()
            }
        }
    }

    /**
     * Writes exactly the keys onCreate reads back; the local keys are written only while playing
     * locally, and the position only for non-live videos.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("playback_location", playbackLocation)
        outState.putBoolean("was_playing", wasPlaying)
        if (playbackLocation == LOCAL) {
            outState.putBoolean("local_playing", localPlaying)
            if (mVideoData.videoType !== Video.Type.live_stream) {
                outState.putLong("local_position", localPosition)
            }
        }
    }

    /**
     * EventBus registration spans onStart to onStop, so the event handlers below never run while
     * the activity is stopped. Above API 23 playback starts here; initPlayer needs no null check
     * because onStop releases the player.
     */
    public override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        if (Util.SDK_INT > 23) {
            if (mVideoData.chromecastCompatible) {
                connectCast(null, 0)
            } else {
                initPlayer()
            }
        }
    }

    /**
     * Counterpart of onStart above API 23: it saves the position, releases the local player unless
     * casting, and tears down cast listeners.
     */
    public override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        if (Util.SDK_INT > 23) {
            if (currentPlaybackLocation() == LOCAL) {
                if (mVideoData.videoType !== Video.Type.live_stream) {
                    player?.let { localPosition = it.contentPosition }
                }
                binding.localPlayerView.onPause()
                releasePlayer()
            }
            if (mVideoData.chromecastCompatible) {
                disconnectCast()
            }
        }
    }

    /**
     * Asks the receiver to load remoteMediaInfo and start playing. For non-live videos it starts
     * at position in milliseconds and updates the local cast labels at once, e.g. 90_000 shows
     * "1:30" and puts the scrub bar at 90 seconds; live streams send no start time.
     */
    fun loadRemoteMedia(remoteMediaClient: RemoteMediaClient, position: Long) {

        // load movie
        val loadRequest = MediaLoadRequestData.Builder()
            .setMediaInfo(remoteMediaInfo)
            .setAutoplay(true)
        if (mVideoData.videoType !== Video.Type.live_stream) {
            loadRequest.setCurrentTime(position)
        }
        remoteMediaClient.load(loadRequest.build())
        if (mVideoData.videoType !== Video.Type.live_stream) {
            val elapsed = formatTime(position)
            (binding.castPosition)
                .text = elapsed
            binding.castProgress
                .setPosition(position)

        }
    }

    /**
     * Picks the still image from the device orientation: backdrop in landscape, poster in
     * portrait, under "/movie/" or "/tv/" by type. For any other type imageUrl stays null and that
     * null is what Glide receives for the still image view.
     */
    fun loadPoster(pendingProperties: CastingVideoProperties) {
        val orientation = this.resources.configuration.orientation
        var imageUrl: String? = null
        if (pendingProperties.videoType == Video.Type.movie) {
            imageUrl = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                DeviceIdentifiers.imagesServerUrl +
                        "/movie/" + pendingProperties.videoId +
                        "/backdrop-640x360.jpg"
            } else {
                DeviceIdentifiers.imagesServerUrl +
                        "/movie/" + pendingProperties.videoId +
                        "/poster-360x540.jpg"
            }
        } else if (pendingProperties.videoType == Video.Type.show) {
            imageUrl = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                DeviceIdentifiers.imagesServerUrl +
                        "/tv/" + pendingProperties.videoId +
                        "/backdrop-640x360.jpg"
            } else {
                DeviceIdentifiers.imagesServerUrl +
                        "/tv/" + pendingProperties.videoId +
                        "/poster-360x540.jpg"
            }
        }
        Glide.with(this)
            .load(imageUrl)
            .centerCrop()
            .into(binding.videoStillImage)
    }

    /**
     * Registers the progress listener at a 1000 ms interval, the status callback and, when a
     * session exists, the session listener, setting each active flag first. A listener already
     * marked active is only logged and is still registered again. The icons are then synced to the
     * receiver's current state.
     */
    fun attachCastListeners(
        castContext: CastContext,
        remoteMediaClient: RemoteMediaClient
    ) {
        val progressCallback = progressListener
        if (progressCallback.active) {
            AnalyticsTracker.logMessage("Trying to attach already attached listener")
        }
        progressCallback.active = true
        remoteMediaClient.addProgressListener(progressCallback, 1000)
        val remoteMediaCallback = remoteCallback
        if (remoteMediaCallback.active) {
            AnalyticsTracker.logMessage("Trying to attach already attached listener")
        }
        remoteMediaCallback.active = true
        remoteMediaClient.registerCallback(remoteMediaCallback)
        val sessionManager = castContext.sessionManager
        val castSession = sessionManager.currentCastSession
        if (castSession == null) {
            AnalyticsTracker.logMessage("Cast session is not available")
        } else {
            val sessionListener = castSessionListener
            if (sessionListener.active) {
                AnalyticsTracker.logMessage("Trying to attach already attached listener")
            }
            sessionListener.active = true
            castSession.addCastListener(sessionListener)
        }
        updatePlayPauseIcon(remoteMediaClient)
        updateMuteIcon(castContext)
    }

    /**
     * Reverse of attachCastListeners: each flag is cleared and each listener removed even if it
     * was not marked active, which is only logged. A missing session skips the session listener,
     * and a missing media client skips the other two.
     */
    fun detachCastListeners(objects: CastObjects) {
        val sessionManager = objects.castContext.sessionManager
        val castSession = sessionManager.currentCastSession
        if (castSession == null) {
            AnalyticsTracker.logMessage("Cast session is not available")
        } else {
            val sessionListener = castSessionListener
            if (!sessionListener.active) {
                AnalyticsTracker.logMessage("Trying to detach not attached listener")
            }
            sessionListener.active = false
            castSession.removeCastListener(sessionListener)
        }
        val remoteMediaClient = objects.remoteMediaClient
        if (remoteMediaClient != null) {
            val progressCallback = progressListener
            if (!progressCallback.active) {
                AnalyticsTracker.logMessage("Trying to detach not attached listener")
            }
            progressCallback.active = false
            remoteMediaClient.removeProgressListener(progressCallback)
            val remoteMediaCallback = remoteCallback
            if (!remoteMediaCallback.active) {
                AnalyticsTracker.logMessage("Trying to detach not attached listener")
            }
            remoteMediaCallback.active = false
            remoteMediaClient.unregisterCallback(remoteMediaCallback)
        } else {
            AnalyticsTracker.logMessage("Remote media client is not available")
        }
    }

    /**
     * Launching another activity settles any held-back touch so it cannot fire on this screen
     * afterwards.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        replayPendingTouch()
    }

    /**
     * Removes the session manager listener and, only while a session exists, the per-session
     * listeners, then drops castObjects. The skip button is hidden even when castObjects was
     * already null.
     */
    fun disconnectCast() {
        castObjects?.let {
            val sessionManager = it.castContext.sessionManager
            sessionManager.removeSessionManagerListener(
                sessionManagerListener, CastSession::class.java
            )
            if (sessionManager.currentCastSession != null) {
                detachCastListeners(it)
            }
            castObjects = null
        }
        binding.skipAd.visibility = View.GONE
    }

    /**
     * Shows the muted icon only when a current session exists and reports mute; with no session
     * the volume-up icon is shown.
     */
    fun updateMuteIcon(castContext: CastContext) {
        val sessionManager = castContext.sessionManager
        val castSession = sessionManager.currentCastSession
        binding.castMute.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                if (castSession != null && castSession.isMute) {
                    R.drawable.ic_volume_off_white_24dp
                } else {
                    R.drawable.ic_volume_up_white_24dp
                }
            )
        )
    }

    /**
     * Playing, buffering and loading count as active and show the pause icon; any other state,
     * idle included, shows the play icon.
     */
    fun updatePlayPauseIcon(remoteMediaClient: RemoteMediaClient) {
        val playerState = remoteMediaClient.playerState
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING || playerState == MediaStatus.PLAYER_STATE_BUFFERING || playerState == MediaStatus.PLAYER_STATE_LOADING) {
            binding.castPlayPause
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_pause_circle_filled_white_64dp
                    )
                )
        } else {
            binding.castPlayPause
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_play_circle_filled_white_80dp
                    )
                )
        }
    }

    /**
     * Local playback hides the cast controls and gives the action bar a half-transparent black
     * background (alpha 128 of 255), hiding it while playback is set to run. Casting shows the
     * cast controls, requests sticky immersive mode with the navigation bar hidden, and shows a
     * fully transparent action bar.
     */
    fun updateSystemUi() {
        if (playbackLocation == LOCAL) {
            // Not casting, local playback
            binding.remoteControls
                .visibility = View.GONE
            supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.argb(128, 0, 0, 0)))
            val localPlayer = player
            if (localPlayer != null
                && localPlayer.playWhenReady == true
            ) {
                supportActionBar?.hide()
            }
        } else {
            // Casting, visible UI
            binding.remoteControls
                .visibility = View.VISIBLE
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.argb(0, 0, 0, 0)))
            supportActionBar?.show()
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PageChangeListener) {
        // A page change settles any held-back touch, the same as leaving the screen.
        replayPendingTouch()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdStartedEvent) {
        // While an ad runs on the receiver, the scrub bar hides its scrubber and is disabled so
        // the ad cannot be seeked; AdCompleteEvent restores both.
        binding.castProgress
            .hideScrubber(false)
        binding.castProgress
            .setEnabled(false)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdClipCompleteEvent) {
        // Clip end, skip, video end and cast error all only hide the skip button; only
        // AdCompleteEvent also re-enables the scrub bar.
        hideSkipAd()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdCompleteEvent) {
        binding.castProgress
            .showScrubber()
        binding.castProgress
            .setEnabled(true)
        hideSkipAd()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdSkippedEvent) {
        hideSkipAd()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoEndedEvent) {
        hideSkipAd()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CastErrorEvent) {
        hideSkipAd()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CuePointsEvent) {
        // Copies each cue point into parallel arrays for the scrub bar markers: its position is
        // multiplied by 1000 and truncated to a Long, e.g. 30.5 becomes 30500, and its watched
        // flag is kept at the same index. An empty list clears all markers.
        val playerPoints = event.cuePoints
        val adGroupTimesMs = LongArray(playerPoints.size)
        val hasPlayedAdGroups = BooleanArray(playerPoints.size)
        for (i in playerPoints.indices) {
            adGroupTimesMs[i] = (1_000 * playerPoints[i].position).toLong()
            hasPlayedAdGroups[i] = playerPoints[i].isWatched
        }
        binding.castProgress
            .setAdGroupTimesMs(adGroupTimesMs, hasPlayedAdGroups, adGroupTimesMs.size)
    }

    /**
     * Reacts to the receiver announcing which video it has. If the receiver is idle on a different
     * video than this screen's, the screen's own video is reloaded from 0 and castingProperties is
     * left unchanged; otherwise the announced video becomes castingProperties and its title is
     * shown. The poster and system UI then follow whichever video was chosen. The action bar
     * assertion is evaluated before the cast null checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoAttributesEvent) {
        var pendingProperties =
            CastingVideoProperties(event.videoId, event.videoType)
        val actionBar = supportActionBar!!
        val castObjects = castObjects
        if (castObjects == null) {
            AnalyticsTracker.logMessage("CastContext is not available")
            return
        }
        val remoteMediaClient = castObjects.remoteMediaClient
        if (remoteMediaClient == null) {
            AnalyticsTracker.logMessage("Remote Media Client is not available")
            return
        }
        if (remoteMediaClient.playerState == MediaStatus.PLAYER_STATE_IDLE
            && (pendingProperties.videoType != mVideoData.videoType
                    || pendingProperties.videoId != mVideoData.videoId)
        ) {
            // The remote player is idle on another video: restart the main video
            pendingProperties =
                CastingVideoProperties(
                    mVideoData.videoId, mVideoData.videoType
                )
            actionBar.title = mVideoData.videoTitle
            loadRemoteMedia(remoteMediaClient, 0)
        } else {
            castingProperties = pendingProperties
            actionBar.title = event.videoTitle
        }
        loadPoster(pendingProperties)
        updateSystemUi()
    }
}
