/*
 * Plays a source whose stream URL has to be pulled from a fetched page. A click launches the
 * source, shows a buffering message and starts YoutubeUrlFetcher on the source's Android URL. When
 * the fetch finishes, the fetcher calls onVideoUrlResolved, which builds an MP4 player intent
 * around the extracted URL and starts it.
 */
package app.data.request;

import android.content.Intent;

import androidx.core.view.inputmethod.a_2;

import app.ads.PlayerIntentFactory;
import app.ads2.AnalyticsTracker;
import app.ui2.PlayerFragment;

import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;

public final class EmbeddedVideoSource extends SourceButtonHandler {
    public final String videoUrl;

    public EmbeddedVideoSource(MainActivity mainActivity, Source source, int i, Long l, Video.Type type, String str, long j, String str2, ItemActions itemActions, PlaybackCallback playbackCallback) {
        super(mainActivity, source, i, l, type, str, j, str2, null, null, null, null, null, itemActions, playbackCallback);
        this.videoUrl = str;
    }

    @Override
    public final void handleSourceClick(com.welvibex.android.model.configuration.Source source) {
        launchSource(source);
        com.bumptech.glide.f_2.y(this.type, this.source);
        this.activity.showProgress("Buffering video...");
        // The a_2 wrapper carries this object to the fetcher, which reads it back on completion.
        // The network request runs on AsyncTask's background thread.
        new YoutubeUrlFetcher(new a_2(this, 0)).execute(new String[]{this.source.getAndroid_url()});
    }

    public final void onVideoUrlResolved(int i, String str) {
        // A nonzero i, which is the source's Chromecast setting supplied by the fetcher, sets the
        // factory's last flag. str can be the text "no match" instead of a URL.
        Intent embeddedSourceIntent = PlayerIntentFactory.createIntent(this.activity, this.videoId, this.videoUrl, this.videoType, str, "video/mp4", this.source.getAd_tag_url(), i != 0);
        AnalyticsTracker.enabled = false;
        MainActivity mainActivity = this.activity;
        // With no resumeFrom fragment, the activity starts the player. Otherwise the fragment
        // starts it, with episodeId as the extra long.
        if (this.resumeFrom == null) {
            mainActivity.startActivity(embeddedSourceIntent);
        } else {
            ((PlayerFragment) this.resumeFrom).startPlayerIntent(mainActivity, embeddedSourceIntent, this.episodeId);
        }
    }
}
