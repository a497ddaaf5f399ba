package app.events;

/**
 * Posted when the window insets of the main activity change.
 */
public final class InsetsChangedEvent {
}
