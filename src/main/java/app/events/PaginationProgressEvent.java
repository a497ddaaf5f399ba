package app.events;

/**
 * Posted by PaginationProgressWrapper: isVisible is true while the pagination progress is
 * attached to a window.
 */
public final class PaginationProgressEvent {
    public final boolean isVisible;

    public PaginationProgressEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
