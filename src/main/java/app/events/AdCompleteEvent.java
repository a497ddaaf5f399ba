package app.events;

/**
 * Posted when the Cast receiver reports that an ad completed.
 */
public final class AdCompleteEvent {
}
