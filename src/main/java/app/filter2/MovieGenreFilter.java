/*
 * Genre filter for movies. It keeps its own static option list, separate from the show genre list,
 * and refreshes it from the movie genres each time one is constructed.
 */
package app.filter2;

import android.os.Parcelable;

import com.welvibex.android.model.configuration.Genres;

import java.util.LinkedList;
import java.util.List;

public final class MovieGenreFilter extends GenreFilter
{
    public static final LinkedList options = new LinkedList();
    public static final Parcelable.Creator<MovieGenreFilter> CREATOR =
            new android.support.v4.media.ItemListener(17);

    public MovieGenreFilter(final Genres dataSource)
    {
        refreshOptions(dataSource.getMovies());
    }

    @Override
    public List getOptions()
    {
        return options;
    }
}
