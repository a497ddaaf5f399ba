package app.events;

/**
 * Posted after a filter value was changed in the filter settings.
 */
public final class FilterChangedEvent {
}
