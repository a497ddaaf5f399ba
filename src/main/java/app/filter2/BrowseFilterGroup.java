/*
 * Builds the filter set for movie browsing: nine filters in a fixed list, with the source filter
 * also held in its own field so getSourceFilter can reach it directly. After unparceling, that
 * field is pointed again at the source filter inside the restored list.
 */
package app.filter2;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvibex.android.model.configuration.Genres;
import com.welvibex.android.model.configuration.Sources;

import java.util.ArrayList;

public final class BrowseFilterGroup extends FilterGroup
{
    public static final Parcelable.Creator<BrowseFilterGroup> CREATOR =
            new android.support.v4.media.ItemListener(24);

    public SourceFilter sourceFilter;

    public BrowseFilterGroup(final Genres dataSourceGenres, final Sources dataSourceSources)
    {
        super();

        sourceFilter = new SourceFilter(dataSourceSources);

        filters = new ArrayList(9);
        filters.add(new MovieSortFilter());
        filters.add(sourceFilter);
        filters.add(new ImdbRatingFilter());
        filters.add(new MetascoreFilter());
        filters.add(new MovieGenreFilter(dataSourceGenres));
        filters.add(new PremiereYearFilter());
        filters.add(new MpaaRatingFilter());
        filters.add(new HideWatchedFilter());
        filters.add(new FavoritesFilter());
    }

    @Override
    public SourceFilter getSourceFilter() {
        return sourceFilter;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);

        // readList fills the list with unparceled filter objects, so the field must be looked up
        // again to be the same object as the list entry.
        for (Filter filter : filters) {
            if (filter instanceof SourceFilter) {
                sourceFilter = (SourceFilter) filter;
                break;
            }
        }
    }
}
