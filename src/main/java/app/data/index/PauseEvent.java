/*
 * Event value object holding one final pauseTime long.
 */
package app.data.index;

public final class PauseEvent {
    public final long pauseTime;

    public PauseEvent(long pauseTime) {
        this.pauseTime = pauseTime;
    }
}
