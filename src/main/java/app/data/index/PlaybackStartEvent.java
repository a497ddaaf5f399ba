/*
 * Event value object holding startTime, an int sourceId and position, built by
 * AnalyticsEvents.postPlaybackStart.
 */
package app.data.index;

public final class PlaybackStartEvent {
    public final long startTime;
    public final int sourceId;
    public final long position;

    public PlaybackStartEvent(long startTime, int sourceId, long position) {
        this.startTime = startTime;
        this.sourceId = sourceId;
        this.position = position;
    }
}
