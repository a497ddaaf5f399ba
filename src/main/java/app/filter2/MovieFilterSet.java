/*
 * Filter group holding season, date sort, source and unavailable filters, in that order. The
 * source filter is also kept in its own field, so getSourceFilter needs no search.
 */
package app.filter2;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvibex.android.model.configuration.Sources;

import java.util.ArrayList;

public final class MovieFilterSet extends FilterGroup {
  public ShowSourceFilter sourceFilter;

  public MovieFilterSet(Sources sources) {
    sourceFilter = new ShowSourceFilter(sources);

    filters = new ArrayList<>(4);

    filters.add(new SeasonFilter());
    filters.add(new DateSortFilter());
    filters.add(sourceFilter);
    filters.add(new UnavailableFilter());
  }

  @Override
  public final SourceFilter getSourceFilter() {
    return sourceFilter;
  }

  @Override
  public final void readFromParcel(Parcel in) {
    super.readFromParcel(in);

    // After the base read, sourceFilter is re-pointed at the first ShowSourceFilter in filters so
    // getSourceFilter returns the instance the list holds; if none is found, the old reference
    // stays.
    for (Filter filter : (ArrayList<Filter>) filters) {
      if (filter instanceof ShowSourceFilter) {
        MovieFilterSet.this.sourceFilter = (ShowSourceFilter) filter;
        break;
      }
    }
  }

  public static final Parcelable.Creator<MovieFilterSet> CREATOR = new android.support.v4.media.ItemListener(15);
}
