/*
 * Event value object holding one final seekTime long.
 */
package app.data.index;

public final class SeekEvent {
    public final long seekTime;

    public SeekEvent(long seekTime) {
        this.seekTime = seekTime;
    }
}
