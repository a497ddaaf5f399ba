/*
 * Handles a tap on a source from the browse source's android_url. With no url, it uses the
 * package's launch intent when there is one. On the kindle platform, it opens the url, a store
 * link, or the subscription flow. On other platforms it deep-links only when
 * SourceLauncher.openInstalledApp returns true. When nothing can be launched, openFallback picks
 * either a SourcePlayerBase subscription flow or the activity's purchase dialog.
 */
package app.data.request;

import android.content.Intent;
import android.net.Uri;

import app.callbacks.DeviceIdentifiers;
import app.ui2.PlayerFragment;
import com.welvibex.android.data.storage.AmazonPrefsHolder;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;

import java.util.List;

public final class AndroidUrlPlayer extends SourceButtonHandler {

    public final String title;
    public final String subtitle;
    public final Source source2;
    public final long startPosition;
    /**
     * The constructor's sourceId, used by openFallback to build the id text for the purchase
     * dialog.
     */
    public final long sourceIdValue;
    public final String subtitle2;

    public AndroidUrlPlayer(MainActivity activity, Source source, int mediaType,
                            long sourceId, Video.Type videoType, String title, long startPosition,
                            String contentId, String subtitle, String subtitle2, List genres,
                            List stars, String deviceName, ItemActions controller, PlaybackCallback playbackCallback) {
        super(activity, source, mediaType, sourceId, videoType, title, startPosition, contentId, subtitle, subtitle2, genres, stars, deviceName, controller, playbackCallback);
        this.source2 = source;
        this.title = title;
        this.subtitle = subtitle;
        this.subtitle2 = subtitle2;
        this.startPosition = startPosition;
        this.sourceIdValue = sourceId;
    }

    @Override
    public final void handleSourceClick(com.welvibex.android.model.configuration.Source source) {
        Source source2InBrowseModel = source2;
        String url = source2InBrowseModel.getAndroid_url();

        if (url == null || url.isEmpty()) {
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(source.getPlay_store_package());
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // so that case goes to openFallback with no uri.
            if (launchIntent != null) {
                SourceLauncher.startDeepLink(activity, launchIntent, source, null, resumeFrom, episodeId);
                return;
            }
            openFallback(source, null);
        } else {
            String autoPlayUrl = url;
            Uri uri = Uri.parse(autoPlayUrl);
            // launchSource runs on every url path, before the platform check, even when the
            // fallback is used later.
            launchSource(source);
            // On the "kindle" platform the url is opened directly unless the signup overlay
            // applies; a url that no installed app handles becomes its store link.
            if (DeviceIdentifiers.getPlatform().equalsIgnoreCase("kindle")) {
                if (!SourceLauncher.canHandleUri(uri)) {
                    // If "detail/" is missing, indexOf returns -1 and the id starts at index 6 of
                    // the url.
                    String asin = autoPlayUrl.substring(autoPlayUrl.indexOf("detail/") + 7);
                    uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?asin=" + asin);
                }

                // The prime_member preference defaults to false, so a missing value counts as
                // non-member.
                boolean isAmazonPrime = AmazonPrefsHolder.instance.getPrefBoolean("prime_member", false);
                // The overlay is used only when the flag equals 1, the user is not a member, and a
                // subscription dialog is configured.
                if (source.getShow_signup_overlay() == 1 && !isAmazonPrime && source.getSubscription_dialog() != null) {
                    SourcePlayerBase handler = SourceLauncher.getSourceHandler(source);
                    // The origin comes from the media type name; setOrigin turns "episode" into
                    // "show".
                    handler.setOrigin(getMediaTypeName(type));
                    // episodeId is passed as openSource's startPosition argument, and resumeFrom
                    // as its controller.
                    handler.openSource(episodeId, uri, resumeFrom, activity);
                } else {
                    Intent playerIntent = new Intent(Intent.ACTION_VIEW, uri);
                    playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (resumeFrom == null) {
                        activity.startActivity(playerIntent);
                    } else {
                        ((PlayerFragment) resumeFrom).startPlayerIntent(activity, playerIntent, episodeId);
                    }
                }
            } else {
                // Receives the package, the browse source name, the title, both subtitles and the
                // uri; when it returns true the url is opened and the method ends.
                if (SourceLauncher.openInstalledApp(source.getPlay_store_package(), source2InBrowseModel.getName(), title, subtitle, subtitle2, uri)) {
                    SourceLauncher.openDeepLinkOrStore(activity, uri, source, resumeFrom, episodeId);
                    return;
                }
                openFallback(source, uri);
            }
        }
    }

    /**
     * Subscription sources get the subscribe page. Everything else gets the get-app dialog (showPurchaseDialog).
     */
    public final void openFallback(com.welvibex.android.model.configuration.Source source, Uri uri) {
        // The subscription route needs overlay flag 1, a non-null subscription dialog, and a
        // browse-source type that contains "sub"; membership is not checked here.
        boolean playerSubscription = source.getShow_signup_overlay() == 1 && source.getSubscription_dialog() != null;
        Source source2InBrowseModel = source2;
        String sourceType = source2InBrowseModel.getType();

        if (playerSubscription && sourceType.contains("sub")) {
            SourcePlayerBase handler = SourceLauncher.getSourceHandler(source);
            handler.setOrigin(getMediaTypeName(type));
            handler.openSource(episodeId, uri, resumeFrom, activity);
        } else {
            // Prefix "s" when startPosition is non-zero, else "m"; sourceIdValue 42 with
            // startPosition 0 gives "m42".
            String idText = startPosition != 0 ? "s" + sourceIdValue : "m" + sourceIdValue;
            long sourceId = source.getId();
            activity.showPurchaseDialog(sourceId, type, idText);
        }
    }
}
