/*
 * Filter group for browsing shows: sort, source, IMDB rating, genre, premiere year, network and
 * favorites filters, in that order. The source filter is also kept in its own field, so
 * getSourceFilter needs no search.
 */
package app.filter2;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvibex.android.model.configuration.Genres;
import com.welvibex.android.model.configuration.Networks;
import com.welvibex.android.model.configuration.Sources;

import java.util.ArrayList;

public final class ShowFilterSet extends FilterGroup {
  public SourceFilter sourceFilter;

  public ShowFilterSet(Networks networks, Genres genres, Sources sources) {
    sourceFilter = new SourceFilter(sources);

    filters = new ArrayList<>(7);

    filters.add(new ShowSortFilter());
    filters.add(sourceFilter);
    filters.add(new ImdbRatingFilter());
    filters.add(new ShowGenreFilter(genres));
    filters.add(new PremiereYearFilter());
    filters.add(new NetworkFilter(networks));
    filters.add(new FavoritesFilter());
  }

  @Override
  public final SourceFilter getSourceFilter() {
    return sourceFilter;
  }

  @Override
  public final void readFromParcel(Parcel in) {
    super.readFromParcel(in);

    // After the base read, sourceFilter is re-pointed at the first SourceFilter in filters;
    // instanceof also matches subclasses. If none is found, the old reference stays.
    for (Filter filter : (ArrayList<Filter>) filters) {
      if (filter instanceof SourceFilter) {
        ShowFilterSet.this.sourceFilter = (SourceFilter) filter;
        break;
      }
    }
  }

  public static final Parcelable.Creator<ShowFilterSet> CREATOR = new android.support.v4.media.ItemListener(28);
}
