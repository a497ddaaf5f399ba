/*
 * Event value object holding startTime, position and duration as final longs, built by
 * AnalyticsEvents.postPlaybackProgress.
 */
package app.data.index;

public final class PlaybackProgressEvent {
    public final long startTime;
    public final long position;
    public final long duration;

    public PlaybackProgressEvent(long startTime, long position, long duration) {
        this.startTime = startTime;
        this.position = position;
        this.duration = duration;
    }
}
