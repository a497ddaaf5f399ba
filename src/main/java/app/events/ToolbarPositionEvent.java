package app.events;

/**
 * Posted by MainActivity when the toolbar moved. senderId is the hash code of the view owner that
 * moved it, offset the new toolbar offset.
 */
public final class ToolbarPositionEvent {
    public final int senderId;
    public final int offset;

    public ToolbarPositionEvent(int senderId, int offset) {
        this.senderId = senderId;
        this.offset = offset;
    }
}
