/*
 * Static helpers that build playback event objects and post them on EventBus's default instance,
 * where registered subscribers receive them. Only the error event is posted sticky, so the bus
 * keeps the latest one and hands it to subscribers that register later.
 */
package app.data.index;

import com.welvibex.android.model.browse.Video;

import org.greenrobot.eventbus.EventBus;
import playback.PlayerSeekEvent;

/**
 * Static helpers that post playback events on the default EventBus instance.
 */
public final class AnalyticsEvents {

    public static void postPlaybackStart(int sourceId, long startTime, long position) {
        // The event constructor takes startTime first, not sourceId as this method does.
        EventBus.getDefault().post(new PlaybackStartEvent(startTime, sourceId, position));
    }

    public static void postPlaybackProgress(long startTime, long position, long duration) {
        EventBus.getDefault().post(new PlaybackProgressEvent(startTime, position, duration));
    }

    public static void postSeek(int sourceId, long seekTime) {
        EventBus.getDefault().post(new PlayerSeekEvent());
    }

    public static void postPause(long pauseTime) {
        EventBus.getDefault().post(new StopEvent(pauseTime));
    }

    public static void postPlaybackError(Throwable ex, Video.Type videoType, long contentId,
                                         long sourceId, long position, String url, byte httpCode, String deviceName) {
        EventBus bus = EventBus.getDefault();
        // Arguments pass through in the same order; PlaybackErrorEvent stores them under its own
        // field names.
        PlaybackErrorEvent event = new PlaybackErrorEvent(ex, videoType, contentId, sourceId, position, url, httpCode, deviceName);
        // 作为粘性事件保存，然后发布
        bus.postSticky(event);
    }
}
