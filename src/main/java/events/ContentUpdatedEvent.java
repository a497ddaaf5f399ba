package events;

/**
 * Content of the screen with the given key changed.
 */
public final class ContentUpdatedEvent {
    public final String key;

    public ContentUpdatedEvent(String key) {
        this.key = key;
    }
}
