package events;

/**
 * Posted by ShowLoader when the seasons could not be loaded.
 */
public final class SeasonsLoadFailedEvent {
    public final long showId;
    public final Throwable error;

    public SeasonsLoadFailedEvent(long showId, Throwable error) {
        this.showId = showId;
        this.error = error;
    }
}
