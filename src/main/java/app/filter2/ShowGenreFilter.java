/*
 * Genre filter for TV shows. It keeps its own static option list, separate from the movie genre
 * list, and refreshes it from the show genres each time one is constructed.
 */
package app.filter2;

import android.os.Parcelable;

import com.welvibex.android.model.configuration.Genres;

import java.util.LinkedList;
import java.util.List;

public final class ShowGenreFilter extends GenreFilter
{
    public static final LinkedList options = new LinkedList();
    public static final Parcelable.Creator<ShowGenreFilter> CREATOR =
            new android.support.v4.media.ItemListener(18);

    public ShowGenreFilter(final Genres dataSource)
    {
        refreshOptions(dataSource.getShows());
    }

    @Override
    public List getOptions()
    {
        return options;
    }
}
