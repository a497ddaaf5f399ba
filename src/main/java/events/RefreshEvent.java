package events;

/**
 * Asks the main activity to refresh; with reload the content is reloaded at once.
 */
public final class RefreshEvent {
    public final boolean reload;

    public RefreshEvent(boolean reload) {
        this.reload = reload;
    }
}
