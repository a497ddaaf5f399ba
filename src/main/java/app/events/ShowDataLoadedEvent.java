package app.events;

/**
 * Posted by ShowLoader once a show has loaded. seasonsUpdated is true for a fresh load,
 * that is when no cached show was found at start.
 */
public final class ShowDataLoadedEvent {
    public final long showId;
    public final boolean seasonsUpdated;

    public ShowDataLoadedEvent(long showId, boolean seasonsUpdated) {
        this.showId = showId;
        this.seasonsUpdated = seasonsUpdated;
    }
}
