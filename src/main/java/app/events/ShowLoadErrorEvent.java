package app.events;

/**
 * Posted by ShowLoader when the show request failed.
 */
public final class ShowLoadErrorEvent {
    public final long showId;
    public final Throwable error;

    public ShowLoadErrorEvent(long showId, Throwable error) {
        this.showId = showId;
        this.error = error;
    }
}
