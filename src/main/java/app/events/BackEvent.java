package app.events;

/**
 * Posted to leave the current premium or web step, as a back press would.
 */
public final class BackEvent {
}
