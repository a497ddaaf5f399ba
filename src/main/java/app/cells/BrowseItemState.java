package app.cells;

/**
 * The user's state of the video a browse cell shows; null while unknown.
 */
public final class BrowseItemState {
    public Boolean watched;
    public Boolean favorite;
}
