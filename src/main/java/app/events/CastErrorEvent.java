package app.events;

/**
 * Posted when the Cast receiver reports an error.
 */
public final class CastErrorEvent {
}
