package app.events;

/**
 * Posted when the Cast receiver reports that an ad started.
 */
public final class AdStartedEvent {
}
