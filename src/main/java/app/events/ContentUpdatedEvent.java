package app.events;

/**
 * Posted when the cached clip source images change, so shown rows can be redrawn.
 */
public final class ContentUpdatedEvent {
}
