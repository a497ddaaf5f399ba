/*
 * Handles a tap on a source by building a player intent for the browse source's android_url as
 * DASH content, with its ad tag and a Chromecast flag from the config source. It then starts the
 * intent directly or through the PlayerFragment.
 */
package app.data.request;

import android.content.Intent;

import app.ads.PlayerIntentFactory;
import app.ads2.AnalyticsTracker;
import app.ui2.PlayerFragment;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;

import java.util.List;

public class DashPlayer extends SourceButtonHandler {

    public final String title;
    public final Video.Type videoType2;
    public final long playerVideoId;
    public final String subtitle;

    public DashPlayer(MainActivity activity, Source source, int mediaType,
                      long videoId, Video.Type videoType, String title, long episodeId,
                      String showTitle, String episodeTitle, String subtitle, List genres,
                      List stars, String deviceName, ItemActions controller, PlaybackCallback playbackCallback) {
        super(activity, source, mediaType, videoId, videoType, title, episodeId, showTitle, episodeTitle, subtitle, genres, stars, deviceName, controller, playbackCallback);
        this.title = title;
        // subtitle comes from the showTitle argument, not from the episodeTitle or subtitle
        // arguments.
        this.subtitle = showTitle;
        this.playerVideoId = videoId;
        this.videoType2 = videoType;
    }

    @Override
    public void handleSourceClick(com.welvibex.android.model.configuration.Source source) {
        launchSource(source);
        com.bumptech.glide.f_2.y(type, this.source);
        String titleForPlayer = title;
        String subtitleToShow = subtitle;
        // A non-null subtitle is appended to the title: "Ep 1" with subtitle "Show" becomes "Ep 1
        // - Show".
        if (subtitleToShow != null) {
            titleForPlayer = titleForPlayer + " - " + subtitleToShow;
        }
        // Chromecast is enabled when the config value is non-zero; the url and ad tag come from
        // this.source, which BufferingPlayer may have rewritten.
        Intent intent = PlayerIntentFactory.createIntent(activity, playerVideoId, titleForPlayer, videoType2,
                this.source.getAndroid_url(), "application/dash+xml", this.source.getAd_tag_url(),
                source.getChromecast() != 0);

        // A static flag, cleared before every launch from this handler.
        AnalyticsTracker.enabled = false;
        // With no resumeFrom the activity starts directly; otherwise the PlayerFragment starts the
        // intent and is given episodeId.
        if (resumeFrom == null) {
            activity.startActivity(intent);
        } else {
            ((PlayerFragment) resumeFrom).startPlayerIntent(activity, intent, episodeId);
        }
    }
}
