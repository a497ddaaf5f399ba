/*
 * Filter group for source listings: listing sort, source, favorites and type filters, in that
 * order. The source filter is also held in its own field for getSourceFilter.
 */
package app.filter2;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvibex.android.model.configuration.Sources;

import java.util.ArrayList;

public final class SourceFilterSet extends FilterGroup {
  public SourceFilter sourceFilter;

  public SourceFilterSet(Sources sources) {
    sourceFilter = new SourceFilter(sources);

    filters = new ArrayList<>(4);

    filters.add(new ListingSortFilter());
    filters.add(sourceFilter);
    filters.add(new FavoritesFilter());
    filters.add(new TypeFilter());
  }

  @Override
  public final SourceFilter getSourceFilter() {
    return sourceFilter;
  }

  @Override
  public final void readFromParcel(Parcel in) {
    super.readFromParcel(in);

    // After the base read, sourceFilter is re-pointed at the first SourceFilter in filters so it
    // matches the instance in the list; if none is found, the old reference stays.
    for (Filter filter : (ArrayList<Filter>) filters) {
      if (filter instanceof SourceFilter) {
        SourceFilterSet.this.sourceFilter = (SourceFilter) filter;
        break;
      }
    }
  }

  public static final Parcelable.Creator<SourceFilterSet> CREATOR = new android.support.v4.media.ItemListener(12);
}
