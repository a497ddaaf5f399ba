package events;

/**
 * The options menu of the main activity must be rebuilt.
 */
public final class MenuChangedEvent {
}
