package videoevents;

/**
 * The top picks changed and must be refreshed.
 */
public final class TopPicksChangedEvent {
}
