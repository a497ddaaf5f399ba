/*
 * On a tap, looks up the config source by the browse source's id, records the launch, and starts a
 * DASH player intent. The intent uses the browse source's url and ad tag and the config source's
 * Chromecast value. Both lookup failures are reported to Crashlytics; if the second one fails,
 * nothing starts.
 */
package app.data.request;

import android.content.Intent;
import android.view.View;

import app.ads.PlayerIntentFactory;
import app.ui2.PlayerFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.SourcesStorage;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;

public final class SourceIdPlayer extends SourceButtonHandler {

    public final Long playerVideoId;
    public final String title;
    public final Video.Type videoType3;

    public SourceIdPlayer(MainActivity activity, Source source, int mediaType, Long videoId,
                          Video.Type videoType, String title, long episodeId,
                          String showTitle, ItemActions controller, PlaybackCallback playbackCallback) {
        // Passes null for both subtitles, genres, stars and device name, so the base handler gets
        // only the ids, titles and callbacks.
        super(activity, source, mediaType, videoId, videoType, title, episodeId,
                showTitle, null, null, null, null, null, controller, playbackCallback);
        this.playerVideoId = videoId;
        this.title = title;
        this.videoType3 = videoType;
    }

    @Override
    public final void onClick(View view) {
        SourcesStorage sourceRepository = SourcesStorageHolder.INSTANCE;
        try {
            // This lookup only feeds launchSource; a failure here is logged and the method
            // continues.
            launchSource(sourceRepository.getSourceById(source.getId()));
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        com.bumptech.glide.f_2.y(type, source);
        String androidUrl = source.getAndroid_url();
        com.welvibex.android.model.configuration.Source configSource = null;
        try {
            // Looked up again because the first result is not kept; a failure here ends the method
            // before any intent is built.
            configSource = sourceRepository.getSourceById(source.getId());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(
                    new Exception("Failed to get source by id :" + source.getId(), ex));
            return;
        }

        // Unlike DashPlayer, the title is passed unchanged with no subtitle appended, and
        // AnalyticsTracker.enabled is left as it is.
        Intent intent = PlayerIntentFactory.createIntent(activity, playerVideoId, title, videoType3,
                androidUrl, "application/dash+xml", source.getAd_tag_url(),
                configSource.getChromecast() != 0);

        // With no resumeFrom the activity starts directly; otherwise the PlayerFragment starts the
        // intent and is given episodeId.
        if (resumeFrom == null) {
            activity.startActivity(intent);
        } else {
            ((PlayerFragment) resumeFrom).startPlayerIntent(activity, intent, episodeId);
        }
    }
}
