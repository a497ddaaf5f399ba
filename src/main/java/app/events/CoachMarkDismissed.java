package app.events;

/**
 * Posted after a coach mark has been dismissed and cleaned up.
 */
public final class CoachMarkDismissed {
}
