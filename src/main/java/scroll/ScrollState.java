package scroll;

/**
 * The scroll state a list screen saves and restores: the first visible ("hot") item, its pixel
 * offset, and the toolbar position that went with it.
 */
public final class ScrollState {
    public int hotPosition;
    public int hotOffset;
    public int toolbarPosition;

    /** Takes over the state of other. */
    public void set(ScrollState other) {
        hotPosition = other.hotPosition;
        hotOffset = other.hotOffset;
        toolbarPosition = other.toolbarPosition;
    }

    /** Back to the top of the list with the toolbar fully shown. */
    public void reset() {
        hotPosition = 0;
        hotOffset = 0;
        toolbarPosition = 0;
    }
}
