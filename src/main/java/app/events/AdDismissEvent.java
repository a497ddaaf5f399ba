package app.events;

/**
 * Posted when an ad has been dismissed.
 */
public final class AdDismissEvent {
}
