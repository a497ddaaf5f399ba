package app.events;

/**
 * Posted when the queued favorite changes have been handled.
 */
public final class FavoritesChangedEvent {
}
