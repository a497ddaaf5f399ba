/*
 * Dialog button handler that marks one show as watched or unwatched. It builds an entry for showId
 * with showName, passes adding to setWatched and applies the built entry through
 * WatchlistHolder.defaults.applyWatched; the pressed button is not checked.
 */
package search;

import android.content.DialogInterface;

import app.data.cache.ShowEntryBuilder;
import app.data.cache.WatchlistHolder;

public final class WatchlistClickListener implements DialogInterface.OnClickListener {
    public final long showId;

    public final String showName;

    public final boolean adding;

    public WatchlistClickListener(long showId, boolean adding, String showName) {
        this.showId = showId;
        this.showName = showName;
        this.adding = adding;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int index = SearchFragment.DEFAULT_INDEX;

        ShowEntryBuilder builder = new ShowEntryBuilder(showId);

        builder.name = showName;
        builder.setWatched(adding);

        WatchlistHolder.defaults.applyWatched(builder.build());
    }
}
