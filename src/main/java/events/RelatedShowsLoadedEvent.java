package events;

/**
 * Posted by ShowLoader once the related shows of a show have loaded; they are read from the
 * show cache.
 */
public final class RelatedShowsLoadedEvent {
    public final long showId;

    public RelatedShowsLoadedEvent(long showId) {
        this.showId = showId;
    }
}
