package app.events;

/**
 * Posted when the Cast receiver reports that an ad was skipped.
 */
public final class AdSkippedEvent {
}
