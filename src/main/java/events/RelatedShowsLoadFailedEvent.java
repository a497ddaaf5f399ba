package events;

/**
 * Posted by ShowLoader when the related shows request failed.
 */
public final class RelatedShowsLoadFailedEvent {
    public final long showId;
    public final Throwable error;

    public RelatedShowsLoadFailedEvent(long showId, Throwable error) {
        this.showId = showId;
        this.error = error;
    }
}
