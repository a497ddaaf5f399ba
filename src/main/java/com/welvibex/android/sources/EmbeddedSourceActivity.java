/*
 * Plays a video from a URL passed in the launching intent, either locally with ExoPlayer or on a
 * Cast receiver when a connected session exists. onCreate reads saved state and intent extras,
 * builds the Cast MediaInfo, wires the cast button and picks the playback location. The player is
 * created in onStart (API above 23) or onResume (API 23 and below) and released in onStop or
 * onPause, matching the same API split. shouldAutoplay, resumeWindow and resumePosition carry
 * playback across release, re-creation and saved instance state. The inner PlayerListener turns
 * ExoPlayer callbacks into playerState, the buffering dialog, the failure flag and action bar
 * visibility.
 */
package com.welvibex.android.sources;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;

import app.util.DialogBuilderFactory;
import common.app.main.AppConfig;
import common.app.main.base.BaseActivity;
import common.app.main.listeners.CastSessionListener;
import common.app.main.listeners.PlayCircleClickListener;
import common.app.main.managers.AnalyticsManager;
import app.ads2.InstanceIdHolder;
import common.app.ui.databinding.ActivityEmbeddedVideoplayerBinding;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.model.chromecast.ExpandedControlsActivity;
import com.welvibex.androidapp.R;

import java.io.IOException;

/**
 * This activity plays an embedded video from a given url
 */
public class EmbeddedSourceActivity extends BaseActivity
{

	/**
	 * Static, so every instance of this activity feeds and reads the same bandwidth estimate that
	 * drives adaptive track selection in initializePlayer.
	 */
	public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

	/**
	 * Created with no arguments, so it binds to the looper of the thread that builds the activity;
	 * media source events for playerListener are posted through it.
	 */
	public final Handler handler = new Handler();

	/**
	 * Where playback happens: on this device or on a Cast receiver; setPlaybackLocation switches
	 * the visible controls to match.
	 */
	public enum PlaybackLocation
	{
		LOCAL, REMOTE
	}

	/**
	 * Coarse state mapped from ExoPlayer states in onPlayerStateChanged; PLAYING is what onPause
	 * and onStop test before releasing the player.
	 */
	public enum PlayerState
	{
		PLAYING, PAUSED, BUFFERING, IDLE
	}

	/**
	 * Copied from Application in onCreate; together with chromecastCompatible and a non-kindle
	 * platform it gates the cast setup in onCreateOptionsMenu and onResume.
	 */
	public boolean castAvailable;
	/**
	 * Refreshed from sessionManager in onResume and set back to null in onPause.
	 */
	public CastSession castSession;
	public SessionManager sessionManager;
	public SessionManagerListener<CastSession> castListener;
	/**
	 * Built only on non-kindle platforms in onCreate; loadRemoteMedia sends it to the receiver.
	 */
	public MediaInfo mediaInfo;
	public PlaybackLocation playbackLocation;
	public PlayerState playerState;
	public PlayerState localPlayerState;
	/**
	 * Looked up on the activity after setContentView; updateControlVisibility shows or hides these
	 * together with liveTextView.
	 */
	public View playerControls;
	public TextView liveTextView;
	public boolean chromecastCompatible;

	public String videoTitle;

	public ProgressDialog progressDialog;

	/**
	 * Built once in onCreate and used as the chunk data source for DASH and SmoothStreaming
	 * manifests.
	 */
	public DataSource.Factory dataSourceFactory;
	public SimpleExoPlayer player;
	public DefaultTrackSelector trackSelector;
	public PlayerListener playerListener;
	/**
	 * Saved in onSaveInstanceState and applied through setPlayWhenReady when a new player is
	 * built.
	 */
	public boolean shouldAutoplay;
	/**
	 * C.INDEX_UNSET means there is no position to resume; any other value makes initializePlayer
	 * seek to this window and resumePosition.
	 */
	public int resumeWindow;
	public long resumePosition;

	/**
	 * Taken from the intent extras and compared ignoring case with "live", "movie" and "tv".
	 */
	public String videoType;

	public ActivityEmbeddedVideoplayerBinding binding;

	/**
	 * Zero means a live stream never reached a playing READY state; onPause then logs a failure
	 * event instead of a watch time.
	 */
	public long streamStartTime = 0l;
	/**
	 * Set by onPlayerError and cleared by any later non-idle state, so onPause skips the
	 * watch-time event only after an error that nothing has followed.
	 */
	public boolean streamFailed = false;

	public String url;

	/**
	 * Builds an HTTP factory with the app's user agent, the default connect and read timeouts and
	 * cross-protocol redirects allowed, then wraps it in DefaultDataSourceFactory so non-HTTP URIs
	 * such as files can also be opened.
	 */
	@NonNull
	public final DataSource.Factory createDataSourceFactory()
	{
		String userAgent = Util.getUserAgent(this, getString(R.string.app_name));

		DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent,
				null,
				DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
				DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
				true);

		return new DefaultDataSourceFactory(this, null, defaultHttpDataSourceFactory);
	}

	/**
	 * Creates the player only when none exists, but builds and prepares a fresh media source from
	 * url on every call, so url must already be set.
	 */
	public final void initializePlayer()
	{
		if (null == player)
		{
			final AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
			trackSelector = new DefaultTrackSelector(factory);
			playerListener = new PlayerListener();
			player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
			binding.videoView.setPlayer(player);
			player.setPlayWhenReady(shouldAutoplay);
		}

		Uri uri = Uri.parse(url);

		// The type is inferred from the URI, for example a path ending in ".m3u8" gives HLS and
		// ".mpd" gives DASH, while a plain file such as ".mp4" falls to TYPE_OTHER and the
		// progressive extractor.
		int type = Util.inferContentType(uri);

		MediaSource mediaSource;
		switch (type)
		{
			case C.TYPE_DASH:
				mediaSource = new DashMediaSource.Factory(
						new DefaultDashChunkSource.Factory(dataSourceFactory),
						createDataSourceFactory()).createMediaSource(uri);
				// Load events for the source are delivered on handler's thread to playerListener.
				mediaSource.addEventListener(handler, playerListener);
				break;
			case C.TYPE_SS:
				mediaSource = new SsMediaSource.Factory(
						new DefaultSsChunkSource.Factory(dataSourceFactory),
						createDataSourceFactory()).createMediaSource(uri);
				mediaSource.addEventListener(handler, playerListener);
				break;
			case C.TYPE_HLS:
				mediaSource = new HlsMediaSource.Factory(createDataSourceFactory()).createMediaSource(uri);
				mediaSource.addEventListener(handler, playerListener);
				break;
			case C.TYPE_OTHER:
				mediaSource = new ExtractorMediaSource.Factory(createDataSourceFactory()).createMediaSource(uri);
				mediaSource.addEventListener(handler, playerListener);
				break;
			default:
			{
				// This exception is not caught here, so it leaves onStart or onResume, whichever
				// called this method.
				throw new IllegalStateException("Unsupported type: " + type);
			}
		}

		// The seek happens before prepare, and prepare is called with resetPosition false so that
		// seek is kept, while resetState true clears any earlier timeline.
		boolean hasResumePosition = resumeWindow != C.INDEX_UNSET;
		if (hasResumePosition)
		{
			player.seekTo(resumeWindow, resumePosition);
		}
		player.addListener(playerListener);
		player.prepare(mediaSource, false, true);

		// Controller visibility changes show or hide the action bar through playerListener; the
		// controller hides itself after 5000 ms.
		binding.videoView.setControllerVisibilityListener(playerListener);
		binding.videoView.setControllerShowTimeoutMs(5000);
		binding.videoView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns without doing anything when there is no session or remote client; otherwise it
	 * registers a status callback and loads mediaInfo starting at position in milliseconds.
	 */
	public final void loadRemoteMedia(long position, boolean autoPlay)
	{
		if (null == castSession)
		{
			return;
		}
		RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
		if (null == remoteMediaClient)
		{
			return;
		}
		remoteMediaClient.registerCallback(new RemoteMediaClient.Callback()
		{
			@Override
			public void onStatusUpdated()
			{
				// Open the expanded controls once the receiver has a media session
				SessionManager currentSessionManager = CastContext.getSharedInstance(EmbeddedSourceActivity.this).getSessionManager();
				// The state is re-read from the shared CastContext rather than from the captured
				// session, and each missing or disconnected piece ends the callback without
				// action.
				if (null == currentSessionManager)
				{
					return;
				}
				CastSession currentCastSession = currentSessionManager.getCurrentCastSession();
				if (null == currentCastSession || !currentCastSession.isConnected())
				{
					return;
				}
				RemoteMediaClient currentClient = currentCastSession.getRemoteMediaClient();
				if (null == currentClient || !currentClient.hasMediaSession())
				{
					return;
				}
				Intent intent = new Intent(EmbeddedSourceActivity.this, ExpandedControlsActivity.class);
				startActivity(intent);
				// Unregistering here means the expanded controls open at most once per load.
				remoteMediaClient.unregisterCallback(this);
			}

			@Override
			public void onMetadataUpdated()
			{

			}

			@Override
			public void onQueueStatusUpdated()
			{

			}

			@Override
			public void onPreloadStatusUpdated()
			{

			}

			@Override
			public void onSendingRemoteMediaRequest()
			{

			}

			@Override
			public void onAdBreakStatusUpdated()
			{

			}
		});
		remoteMediaClient.load(new MediaLoadRequestData.Builder()
				.setMediaInfo(mediaInfo)
				.setAutoplay(autoPlay)
				.setCurrentTime(position).build());
	}

	/**
	 * Before freeing the player it stores playWhenReady and, for non-live video, the window and a
	 * content position clamped at zero so the next initializePlayer resumes there; live video
	 * keeps whatever resume values it already had.
	 */
	public final void releasePlayer()
	{
		if (null != player)
		{
			shouldAutoplay = player.getPlayWhenReady();
			if (!videoType.equalsIgnoreCase("live"))
			{
				resumeWindow = player.getCurrentWindowIndex();
				resumePosition = Math.max(0, player.getContentPosition());
			}
			player.release();
			player = null;
			trackSelector = null;
			playerListener = null;
		}
	}

	/**
	 * Local non-live playback shows the player controls and local live playback shows the live
	 * label; in local mode nothing is hidden, while remote mode hides both.
	 */
	public final void updateControlVisibility()
	{
		if (PlaybackLocation.LOCAL == playbackLocation)
		{
			if (!videoType.equalsIgnoreCase("live"))
			{
				playerControls.setVisibility(View.VISIBLE);
			}
			else
			{
				liveTextView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			playerControls.setVisibility(View.GONE);
			liveTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Switching to LOCAL hides the cover art and shows the video view; REMOTE changes only the
	 * controls.
	 */
	public final void setPlaybackLocation(PlaybackLocation location)
	{
		playbackLocation = location;
		updateControlVisibility();
		if (PlaybackLocation.LOCAL == location)
		{
			binding.coverArtView.setVisibility(View.GONE);
			binding.videoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Landscape makes the window fullscreen and low profile on a black background; a return to
	 * portrait leaves these settings as they are and only redraws the video view.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			binding.rootView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
		}
		binding.videoView.invalidate();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A restored bundle supplies the resume values; a fresh start uses autoplay with no resume
		// position.
		if (savedInstanceState != null)
		{
			shouldAutoplay = savedInstanceState.getBoolean("should_autoplay", true);
			resumeWindow = savedInstanceState.getInt("resume_window");
			resumePosition = savedInstanceState.getLong("resume_position");
		}
		else
		{
			shouldAutoplay = true;
			resumeWindow = C.INDEX_UNSET;
			resumePosition = C.TIME_UNSET;
		}
		dataSourceFactory = createDataSourceFactory();

		// Request full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The binding is built by hand, and each required view is checked so a layout without it
		// fails at once with the resource name in the message.
		View rootView = getLayoutInflater().inflate(R.layout.activity_embedded_videoplayer, null, false);
		ImageView coverArtView = (ImageView) rootView.findViewById(R.id.coverArtView);
		if (coverArtView == null)
		{
			throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.coverArtView)));
		}
		ImageButton playCircle = (ImageButton) rootView.findViewById(R.id.play_circle);
		if (playCircle == null)
		{
			throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.play_circle)));
		}
		ViewStub stubCastMiniController = (ViewStub) rootView.findViewById(R.id.stub_cast_mini_controller);
		if (stubCastMiniController == null)
		{
			throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.stub_cast_mini_controller)));
		}
		ViewStub stubMediaRouteButton = (ViewStub) rootView.findViewById(R.id.stub_media_route_button);
		if (stubMediaRouteButton == null)
		{
			throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.stub_media_route_button)));
		}
		PlayerView videoView = (PlayerView) rootView.findViewById(R.id.videoView);
		if (videoView == null)
		{
			throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.videoView)));
		}

		binding = new ActivityEmbeddedVideoplayerBinding((RelativeLayout) rootView, coverArtView, playCircle,
				stubCastMiniController, stubMediaRouteButton, videoView);
		setContentView(binding.rootView);

		// These two views are not part of the binding and are looked up on the whole content view.
		playerControls = (View) findViewById(R.id.player_controls_wrapper);
		liveTextView = (TextView) findViewById(R.id.liveTextView);

		binding.playCircle.setOnClickListener(new PlayCircleClickListener(this));

		// Without intent extras there is nothing to play
		if (getIntent() == null || getIntent().getExtras() == null)
		{
			finish();
			return;
		}

		// Each extra is optional; a missing one leaves its field null, and url is later parsed in
		// initializePlayer.
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("url"))
		{
			url = extras.getString("url");
		}

		if (extras.containsKey("video_title"))
		{
			videoTitle = extras.getString("video_title");
		}

		if (extras.containsKey("video_type"))
		{
			videoType = extras.getString("video_type");
		}

		// Absent or false both count as not castable.
		if (extras.containsKey("chromecast_compatible") && extras.getBoolean("chromecast_compatible"))
		{
			chromecastCompatible = true;
		}
		else
		{
			chromecastCompatible = false;
		}

		// Cast metadata and MediaInfo are built only off the kindle platform, so mediaInfo stays
		// null there.
		if (!AppConfig.getPlatform().equalsIgnoreCase("kindle"))
		{
			MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
			// If we have a title, then we want to display it
			if (videoTitle != null)
			{
				mediaMetadata.putString(MediaMetadata.KEY_TITLE, videoTitle);
			}

			// There is nothing to display for our subtitles yet
			mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, "");
			mediaMetadata.putString(MediaMetadata.KEY_STUDIO, "");

			// Check to see if we have a tv id or movie id
			if (getIntent().getExtras().containsKey("video_id"))
			{
				// For a movie with video_id 42 the images become imageBaseUrl +
				// "/movie/42/backdrop-640x360.jpg" and ".../movie/42/poster-360x540.jpg"; types
				// other than movie or tv get no images.
				long videoId = getIntent().getExtras().getLong("video_id");

				// Check to see if we have a movie
				if (videoType.equalsIgnoreCase("movie"))
				{
					// Add the cover art
					mediaMetadata.addImage(new WebImage(Uri.parse(AppConfig.imageBaseUrl + "/movie/" + videoId + "/backdrop-640x360" + ".jpg")));
					mediaMetadata.addImage(new WebImage(Uri.parse(AppConfig.imageBaseUrl + "/movie/" + videoId + "/poster-360x540" + ".jpg")));
				}
				else if (videoType.equalsIgnoreCase("tv"))
				{
					mediaMetadata.addImage(new WebImage(Uri.parse(AppConfig.imageBaseUrl + "/tv/" + videoId + "/backdrop-640x360" + ".jpg")));
					mediaMetadata.addImage(new WebImage(Uri.parse(AppConfig.imageBaseUrl + "/tv/" + videoId + "/poster-360x540" + ".jpg")));
				}
			}

			// Initialize the media info object for our media info.
			mediaInfo = new MediaInfo.Builder(url)
					.setContentType("video/mp4")
					.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
					.setMetadata(mediaMetadata).build();
		}

		// If it isn't an amazon build, then
		// setup chromecast if the feature is supported by the device
		if ((castAvailable = Application.instance.castAvailable) && chromecastCompatible && !AppConfig.getPlatform().equalsIgnoreCase("kindle"))
		{
			// Inflate our stubs
			binding.stubMediaRouteButton.inflate();
			// The stubs must be inflated before the media route button can be found below, since
			// it lives inside the inflated layout.
			binding.stubCastMiniController.inflate();

			// Setup the cast listener for the embedded activity
			castListener = new CastSessionListener(this);
			MediaRouteButton mediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);

			// Is there a better way to handle this?
			if (getIntent() != null && getIntent().getExtras() != null)
			{
				CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);
			}

			// Initialize the shared context resources
			CastContext castContext = CastContext.getSharedInstance(Application.instance);
			// This is the same condition that onResume tests before using sessionManager, so it is
			// always set when that code runs.
			sessionManager = CastContext.getSharedInstance(Application.instance).getSessionManager();
			castSession = castContext.getSessionManager().getCurrentCastSession();
		}

		// Action Bar setup
		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar)
		{
			// set the top left icon
			actionBar.setIcon(R.drawable.ic_launcher);
			actionBar.setDisplayHomeAsUpEnabled(true);

			int alpha = 128; // 50% transparent
			int red = 0;
			int green = 0;
			int blue = 0;
			// Alpha 128 with zero color channels gives a half-transparent black bar behind the
			// title.
			int color = Color.argb(alpha, red, green, blue);
			actionBar.setBackgroundDrawable(new ColorDrawable(color));

			// Set the title if we have one
			if (videoTitle != null)
			{
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setTitle(videoTitle);
			}
			else
			{
				actionBar.setDisplayShowTitleEnabled(false);
			}
		}

		// Any exception while choosing the playback location is recorded to Crashlytics and the
		// buffering dialog is hidden.
		try
		{
			// Check our status for the remote playback
			if (castSession != null && castSession.isConnected())
			{
				setPlaybackLocation(PlaybackLocation.REMOTE);
				// In remote mode no local player state is tracked; playerState starts as IDLE.
				playerState = PlayerState.IDLE;
			}
			// We are not on the casting screen
			else
			{
				localPlayerState = PlayerState.IDLE;

				if (shouldAutoplay)
				{
					// The dialog appears before the player exists; onPlayerStateChanged hides it
					// on READY, IDLE or ENDED.
					showProgressDialog("Buffering video...");
				}

				setPlaybackLocation(PlaybackLocation.LOCAL);
			}
		}
		catch (Exception e)
		{
			hideProgressDialog();
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		// Custom result code reported back to the calling activity
		setResult(161);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.embedded_actionbar, menu);

		// Same gate as the cast setup in onCreate, so the menu button appears only where the cast
		// stubs were inflated.
		if (castAvailable && chromecastCompatible && !AppConfig.getPlatform().equalsIgnoreCase("kindle"))
		{
			CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
		}

		return true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The action bar's up arrow acts like the back button.
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();

			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// For a live stream that has not failed, watch time is measured from the last moment it
		// started playing.
		if (!streamFailed && videoType.equalsIgnoreCase("live"))
		{
			if (streamStartTime != 0l)
			{
				long seconds = (System.currentTimeMillis() - streamStartTime) / 1000;

				// Calculate the duration of how long they were watching for
				String durationString = String.format("%d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);

				AnalyticsManager.trackEvent("Live Stream", null, videoTitle + ": Total Time of Stream", durationString, (int) seconds);
			}
			else
			{
				// A zero start time means playback never began, so the URL is logged with a count
				// of zero.
				AnalyticsManager.trackEvent("Live Stream Time Failure Event", null, videoTitle + ": Total Time of Stream NOT FOUND", url, 0);
			}
		}

		if (sessionManager != null)
		{
			sessionManager.removeSessionManagerListener(castListener, CastSession.class);
		}
		// Cleared here and re-read from sessionManager in onResume.
		castSession = null;

		if (Util.SDK_INT <= 23)
		{
			// When a player exists, releasePlayer overwrites this with the player's playWhenReady,
			// so this value only persists when there is no player.
			shouldAutoplay = playerState == PlayerState.PLAYING;
			releasePlayer();
		}
	}

	@Override
	public void onResume()
	{
		if (castAvailable && chromecastCompatible && !AppConfig.getPlatform().equalsIgnoreCase("kindle"))
		{
			// The listener is re-registered on each resume to match its removal in onPause, and
			// the session is read again since it may have changed while paused.
			sessionManager.addSessionManagerListener(castListener, CastSession.class);

			// Update the cast session
			castSession = sessionManager.getCurrentCastSession();
		}

		if (castAvailable && castSession != null && castSession.isConnected())
		{
			setPlaybackLocation(PlaybackLocation.REMOTE);
		}
		else
		{
			setPlaybackLocation(PlaybackLocation.LOCAL);
		}
		super.onResume();

		// On API above 23 onStart has already built the player, so this creates one only on older
		// APIs or when none exists.
		if (Util.SDK_INT <= 23 || player == null)
		{
			initializePlayer();
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// These three values are read back in onCreate under the same keys.
		outState.putBoolean("should_autoplay", shouldAutoplay);
		outState.putInt("resume_window", resumeWindow);
		outState.putLong("resume_position", resumePosition);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// From API 24 onward the player's lifetime follows onStart and onStop; older APIs use
		// onResume and onPause.
		if (Util.SDK_INT > 23)
		{
			initializePlayer();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (Util.SDK_INT > 23)
		{
			shouldAutoplay = playerState == PlayerState.PLAYING;
			releasePlayer();
		}
	}

	/**
	 * One object receives media source load events, player state changes and controller visibility
	 * changes; it is rebuilt with each new player and cleared in releasePlayer.
	 */
	public class PlayerListener implements MediaSourceEventListener, Player.EventListener, PlayerControlView.VisibilityListener
	{
		@Override
		public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
		{

		}

		@Override
		public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
		{

		}

		@Override
		public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
		{

		}

		@Override
		public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled)
		{

		}

		@Override
		public void onUpstreamDiscarded(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData)
		{

		}

		@Override
		public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData)
		{

		}

		@Override
		public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason)
		{

		}

		@Override
		public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
		{

		}

		@Override
		public void onLoadingChanged(boolean isLoading)
		{

		}

		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
		{
			// Any state change other than idle clears the failure flag. onPause only reports watch
			// time when no error has been seen since the last such state change.
			if (playbackState != Player.STATE_IDLE)
			{
				streamFailed = false;
			}

			// ExoPlayer states map onto playerState here, and the buffering dialog is shown or
			// hidden to match.
			switch (playbackState)
			{
				case Player.STATE_BUFFERING:
					playerState = PlayerState.BUFFERING;

					// The dialog is shown only when autoplay is on and no dialog is already
					// showing, so repeated buffering does not stack dialogs.
					if (shouldAutoplay && !isProgressDialogShowing())
					{
						showProgressDialog("Buffering video...");
					}

					break;

				case Player.STATE_ENDED:
				// Ending and idling are both treated as IDLE.
				case Player.STATE_IDLE:
					playerState = PlayerState.IDLE;
					hideProgressDialog();
					break;

				case Player.STATE_READY:
					// streamStartTime is reset on every transition to playing, so after a pause
					// the watch time counts only from the resume.
					if (playWhenReady)
					{
						// The stream has started
						streamStartTime = System.currentTimeMillis();

						playerState = PlayerState.PLAYING;
					}
					else
					{
						playerState = PlayerState.PAUSED;
					}
					hideProgressDialog();
					updateControlVisibility();
					break;

				default:
					hideProgressDialog();
					break;
			}
		}

		@Override
		public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
		{

		}

		@Override
		public void onRepeatModeChanged(int repeatMode)
		{

		}

		@Override
		public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled)
		{

		}

		/**
		 * Marks the stream as failed, logs live failures and shows an error dialog; dismissing the
		 * dialog leaves the screen through onBackPressed.
		 */
		@Override
		public void onPlayerError(ExoPlaybackException error)
		{
			streamFailed = true;

			if (videoType.equalsIgnoreCase("live"))
			{
				AnalyticsManager.trackEvent("Live Stream", null, videoTitle + ": Stream Failed", url, 0);
			}

			Dialog dialog = DialogBuilderFactory.createErrorDialog(EmbeddedSourceActivity.this, "We're sorry. This video cannot play at this time.");
			// The dialog, this activity and a dismiss listener are passed to InstanceIdHolder; the
			// listener is what closes the screen.
			InstanceIdHolder.instance.register(dialog, EmbeddedSourceActivity.this, new DialogInterface.OnDismissListener()
			{
				public void onDismiss(DialogInterface dialogInterface)
				{
					EmbeddedSourceActivity.this.onBackPressed();
				}
			});
			dialog.show();
		}

		@Override
		public void onPositionDiscontinuity(int reason)
		{

		}

		@Override
		public void onSeekProcessed()
		{

		}

		@Override
		public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId)
		{

		}

		@Override
		public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId)
		{

		}

		@Override
		public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId)
		{

		}

		/**
		 * The action bar follows the player controller, so both appear and disappear together.
		 */
		@Override
		public void onVisibilityChange(int visibility)
		{
			ActionBar actionBar = getSupportActionBar();
			if (visibility == View.VISIBLE)
			{
				if (actionBar != null)
				{
					actionBar.show();
				}
			}
			else
			{
				if (actionBar != null)
				{
					actionBar.hide();
				}
			}
		}
	}

}
