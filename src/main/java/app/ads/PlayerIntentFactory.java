package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.player.PlayerVideoData;
import com.welvibex.android.view.source.EmbeddedSourceActivity;

import app.callbacks.DeviceIdentifiers;
import app.text.TextUtils2;

/**
 * Factory class for the intents to start the EmbeddedSourceActivity.
 *
 * The device id is inserted into the ad tag URL, and ads are disabled on Kindle devices.
 */
public abstract class PlayerIntentFactory {
    public static Intent createIntent(Context context, long videoId, String videoTitle,
        Video.Type videoType, String videoUrl, String closedCaptionsUrl,
        String adVastTag, boolean areAdsEnabled) {

        // Construct VAST tag URL with device id query parameter.
        String adTagUrl = null;
        if (adVastTag != null) {
            Uri uri = Uri.parse(adVastTag);
            // A tag that already has device_id is kept verbatim. Otherwise the URL is rebuilt with
            // its encoded query kept and device_id appended last, so ?a=1 becomes
            // ?a=1&device_id=<id>. A null tag leaves adTagUrl null.
            adTagUrl = uri.getQueryParameter("device_id") != null
                ? adVastTag : new Uri.Builder().scheme(uri.getScheme())
                .encodedAuthority(uri.getEncodedAuthority()).path(uri.getPath())
                .encodedQuery(uri.getEncodedQuery()).appendQueryParameter("device_id",
                    DeviceIdentifiers.getDeviceId(2))
                .fragment(uri.getFragment())
                .build()
                .toString();
        }

        // Pack the formatted information into a PlayerVideoData object.
        PlayerVideoData videoData = new PlayerVideoData(videoId, videoTitle,
            videoType, videoUrl, closedCaptionsUrl, adTagUrl,
            areAdsEnabled && !TextUtils2.contains(DeviceIdentifiers.getPlatform(), "kindle"));

        // Build the intent for the embedded source activity, which plays the video url.
        Intent intent = new Intent(context, EmbeddedSourceActivity.class);
        // The activity must read the extra back under this same key.
        intent.putExtra("video_data", videoData);
        return intent;
    }
}
