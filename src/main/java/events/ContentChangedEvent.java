package events;

/**
 * Content that screens show may have changed; a screen showing a failure loads again.
 */
public final class ContentChangedEvent {
}
