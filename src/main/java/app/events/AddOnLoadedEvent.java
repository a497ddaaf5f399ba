package app.events;

/**
 * Posted when the add-on logo storage changes.
 */
public final class AddOnLoadedEvent {
}
