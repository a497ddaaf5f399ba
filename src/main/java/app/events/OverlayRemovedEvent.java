package app.events;

/**
 * Posted once the premium overlay has been removed from the main activity.
 */
public final class OverlayRemovedEvent {
}
