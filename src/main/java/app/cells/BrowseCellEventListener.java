package app.cells;

import com.welvibex.android.model.ObjectWithId;

/**
 * Receives the favorite and watched toggles of a browse cell, with the cell's state.
 */
public interface BrowseCellEventListener {

    void toggleFavorite(ObjectWithId video, BrowseItemState state);

    void toggleWatched(ObjectWithId video, BrowseItemState state);
}
