package app.events;

/**
 * Posted when the queued watchlist changes have been handled.
 */
public final class WatchlistChangedEvent {
}
