package app.events;

/**
 * Posted when the Cast receiver reports that an ad clip completed.
 */
public final class AdClipCompleteEvent {
}
