package app.events;

/**
 * Posted after a source was toggled in or out of the user's apps. hidden is true when the
 * source is no longer in them.
 */
public final class AppHiddenEvent {
    public final long itemId;
    public final boolean hidden;

    public AppHiddenEvent(long itemId, boolean hidden) {
        this.itemId = itemId;
        this.hidden = hidden;
    }
}
