/*
 * Handles a tap on a source by opening the browse source's android_url in an external activity.
 * When that url is null or empty, it hands the package's launch intent to
 * SourceLauncher.startDeepLink instead.
 */
package app.data.request;

import android.content.Intent;
import android.net.Uri;

import app.ui2.PlayerFragment;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;

import java.util.List;

public final class AmazonWebLauncher extends SourceButtonHandler {

    /**
     * The browse-model Source given to the constructor, read for its url on every tap.
     */
    public final Source source3;

    public AmazonWebLauncher(MainActivity activity, Source source, int mediaType,
                             long sourceId, Video.Type videoType, String title, long startPosition,
                             String contentId, String subtitle, String subtitle2, List genres,
                             List stars, String deviceName, ItemActions controller, PlaybackCallback playbackCallback) {
        super(activity, source, mediaType, sourceId, videoType, title, startPosition, contentId, subtitle, subtitle2, genres, stars, deviceName, controller, playbackCallback);
        this.source3 = source;
    }

    @Override
    public final void handleSourceClick(com.welvibex.android.model.configuration.Source source) {
        Source source3InBrowseModel = source3;
        final String url = source3InBrowseModel.getAndroid_url();
        // A null or empty url falls back to the package's launch intent, which is passed on
        // without a null check.
        if (url == null || url.isEmpty()) {
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(source.getPlay_store_package());
            SourceLauncher.startDeepLink(activity, launchIntent, source, null, resumeFrom, episodeId);
        } else {
            String autoPlayUrl = url;
            Uri uri = Uri.parse(autoPlayUrl);
            if (!SourceLauncher.canHandleUri(uri)) {
                // When no installed app can handle the url, the text after "detail/" becomes the
                // store id; if "detail/" is absent, indexOf gives -1 and the substring starts at
                // index 6.
                String asin = autoPlayUrl.substring(autoPlayUrl.indexOf("detail/") + 7);
                autoPlayUrl = "http://www.amazon.com/gp/mas/dl/android?asin=" + asin;
            }
            launchSource(source);
            com.bumptech.glide.f_2.y(type, source3InBrowseModel);
            Intent playerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(autoPlayUrl));
            // NEW_TASK together with CLEAR_TOP starts the target in its own task and clears
            // activities above an existing instance of it.
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With no resumeFrom the activity starts directly; otherwise the PlayerFragment starts
            // the intent and is given episodeId.
            if (resumeFrom == null) {
                activity.startActivity(playerIntent);
            } else {
                ((PlayerFragment) resumeFrom).startPlayerIntent(activity, playerIntent, episodeId);
            }
        }
    }
}
