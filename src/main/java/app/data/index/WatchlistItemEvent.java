package app.data.index;

/**
 * Posted when the watchlist state of an item changed.
 */
public final class WatchlistItemEvent {
    public final long itemId;

    public WatchlistItemEvent(long itemId) {
        this.itemId = itemId;
    }
}
