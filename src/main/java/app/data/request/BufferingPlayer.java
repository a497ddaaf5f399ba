/*
 * Plays a source through DashPlayer only after PbsLinkChecker has requested its url. A tap shows a
 * progress message, records the tap, and starts the checker with a callback object built from this
 * player and the config source. runDashPlayback is the static entry that reaches DashPlayer's
 * handleSourceClick through a private bridge.
 */
package app.data.request;

import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;

import java.util.List;

/*  This player is used to buffer pbs videos. */
public final class BufferingPlayer extends DashPlayer {

    public BufferingPlayer(MainActivity activity, Source source, int mediaType,
                           long videoId, Video.Type videoType, String title, long episodeId,
                           String showTitle, String episodeTitle, String subtitle, List genres,
                           List stars, String deviceName, ItemActions controller, PlaybackCallback playbackCallback) {
        super(activity, source, mediaType, videoId, videoType, title, episodeId, showTitle, episodeTitle, subtitle, genres, stars, deviceName, controller, playbackCallback);
        // Replaces the inherited source with a new one holding only the url and id, so the
        // checker's url rewrite never changes the caller's Source.
        this.source = new Source();
        this.source.setAndroid_url(source.getAndroid_url());
        this.source.setId(source.getId());
    }

    /* Runs the DashPlayer playback for the given player and source. */
    public static void runDashPlayback(BufferingPlayer player, com.welvibex.android.model.configuration.Source source) {
        // Goes through the private bridge because super.handleSourceClick can only be called from
        // an instance method of this class.
        player.superHandleSourceClick(source);
    }

    @Override
    public final void handleSourceClick(final com.welvibex.android.model.configuration.Source source) {
        activity.showProgress("Buffering video...");
        com.bumptech.glide.f_2.y(type, this.source);

        // PbsLinkChecker later casts parts of this callback back to this player and to the config
        // source, so both must be stored in it.
        com.google.android.gms.iid.i_2 callback = new com.google.android.gms.iid.i_2(this, source, 12);
        new PbsLinkChecker(this.source, callback).execute();
    }

    private void superHandleSourceClick(com.welvibex.android.model.configuration.Source source) {
        super.handleSourceClick(source);
    }
}
