package app.events;

/**
 * Posted when the source logo storage changes.
 */
public final class LogoLoadedEvent {
}
