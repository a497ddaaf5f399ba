/*
 * Event value object holding one final stopTime long.
 */
package app.data.index;

/**
 * 由 #postPause 方法发布。
 */
public final class StopEvent {
    public final long stopTime;

    public StopEvent(long stopTime) {
        this.stopTime = stopTime;
    }
}
