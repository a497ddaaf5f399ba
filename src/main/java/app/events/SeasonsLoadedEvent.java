package app.events;

/**
 * Posted by ShowLoader once the seasons of a show have loaded; the seasons are read from the
 * show cache.
 */
public final class SeasonsLoadedEvent {
    public final long showId;

    public SeasonsLoadedEvent(long showId) {
        this.showId = showId;
    }
}
