package app.events;

/**
 * Posted when the Cast receiver reports that the current ad can be skipped.
 */
public final class SkippableStateChangedEvent {
}
