/*
 * Opens the browse source's android_url only in a store app. It queries the activities that can
 * view the url and starts the first one whose package matches a known market package, with that
 * component set on the intent. If no match resolves, nothing is started.
 */
package app.data.request;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.ui2.PlayerFragment;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.model.configuration.Source;

import java.util.List;

public final class PlayStoreLauncher extends SourceButtonHandler {

    /**
     * Compared case-insensitively with each resolving activity's package name; either entry
     * qualifies.
     */
    public static final String[] marketPackages = {"com.google.market", "com.android.vending"};

    @Override
    public final void handleSourceClick(final Source source) {
        launchSource(source);
        com.bumptech.glide.f_2.y(type, this.source);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.source.getAndroid_url()));
        // The outer loop runs over the resolved activities, so the first matching activity wins,
        // not the first package in this list.
        List<ResolveInfo> matches = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (!matches.isEmpty()) {
            for (ResolveInfo app : matches) {
                for (String marketPackage : marketPackages) {
                    if (app.activityInfo.packageName.equalsIgnoreCase(marketPackage)) {
                        // An explicit component skips the chooser and forces that store activity.
                        intent.setComponent(new ComponentName(marketPackage, app.activityInfo.name));
                        // setFlags replaces all flags, so unlike the other handlers, NEW_TASK is
                        // not set; the two flags keep the store screen out of history and recents.
                        final int flags =
                                Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
                        intent.setFlags(flags);
                        if (resumeFrom == null) {
                            activity.startActivity(intent);
                        } else {
                            ((PlayerFragment) resumeFrom).startPlayerIntent(activity, intent, episodeId);
                        }
                        // Returns after the first launch, so at most one intent is started.
                        return;
                    }
                }
            }
        }
    }

    public PlayStoreLauncher(MainActivity activity, com.welvibex.android.model.browse.Source source, int mediaType,
                             long sourceId, Video.Type videoType, String title, long startPosition,
                             String showTitle, String subtitle1, String subtitle2, List genres,
                             List stars, String deviceName, ItemActions controller, PlaybackCallback playbackCallback) {
        super(activity, source, mediaType, sourceId, videoType, title, startPosition, showTitle, subtitle1, subtitle2, genres, stars, deviceName, controller, playbackCallback);
    }
}
