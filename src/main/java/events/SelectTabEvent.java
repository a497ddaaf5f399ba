package events;

/**
 * Selects the main tab with the given index.
 */
public final class SelectTabEvent {
    public final int tabId;

    public SelectTabEvent(int tabId) {
        this.tabId = tabId;
    }
}
