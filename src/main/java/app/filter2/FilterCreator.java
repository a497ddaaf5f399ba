/*
 * Parcelable creator whose type code picks which class to rebuild: 0 listing sort, 1 movie sort, 2
 * show sort, 3 date sort, 4 source filter, 5 source filter group, 6 type filter. Any other code
 * reads two ints into an IntPair. Each case first builds a default instance, so its reset runs,
 * and then overwrites it from the parcel. newArray uses the same codes, so the two methods must
 * change together.
 */
package app.filter2;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvibex.android.data.storage.SourcesStorage;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.configuration.Sources;
import app.ui.listeners.IntPair;

public final class FilterCreator implements Parcelable.Creator {
  public final int type;

  public FilterCreator(int type) {
    this.type = type;
  }

  @Override
  public Object createFromParcel(Parcel in) {
    int selected = this.type;
    SourcesStorage storage = SourcesStorageHolder.INSTANCE;
    switch(selected) {
      case 0:
        Filter listingSort = new ListingSortFilter();
        listingSort.readFromParcel(in);
        return listingSort;
      case 1:
        Filter movieSort = new MovieSortFilter();
        movieSort.readFromParcel(in);
        return movieSort;
      case 2:
        Filter showSort = new ShowSortFilter();
        showSort.readFromParcel(in);
        return showSort;
      case 3:
        Filter dateSort = new DateSortFilter();
        dateSort.readFromParcel(in);
        return dateSort;
      case 4:
        // Source-based filters need the stored source configuration; without it, unparceling fails
        // with IllegalStateException instead of building an empty filter.
        Sources sources = storage.loadSources(null, false);
        if (sources == null) {
          throw new IllegalStateException("Sources are not available");
        }

        // Constructing a SourceFilter clears and refills the static option list shared by all
        // source filters.
        Filter sourceFilter = new SourceFilter(sources);
        sourceFilter.readFromParcel(in);
        return sourceFilter;
      case 5:
        Sources groupSources = storage.loadSources(null, false);
        if (groupSources == null) {
          throw new IllegalStateException("Sources are not available");
        }

        SourceFilterGroup group = new SourceFilterGroup(groupSources);
        group.readFromParcel(in);
        return group;
      case 6:
        Filter typeFilter = new TypeFilter();
        typeFilter.readFromParcel(in);
        return typeFilter;
      default:
        return new IntPair(in.readInt(), in.readInt());
    }
  }

  @Override
  public Object[] newArray(int size) {
    int modeToCheck = type;

    switch (modeToCheck) {
      case 0:
        return new ListingSortFilter[size];
      case 1:
        return new MovieSortFilter[size];
      case 2:
        return new ShowSortFilter[size];
      case 3:
        return new DateSortFilter[size];
      case 4:
        return new SourceFilter[size];
      case 5:
        return new SourceFilterGroup[size];
      case 6:
        return new TypeFilter[size];
      default:
        return new IntPair[size];
    }
  }
}
