/*
 * Single-choice sort for shows offering popular, recently aired and new order, defaulting to
 * popular. The options are a static list shared by all instances and filled once by the first
 * constructor under the list's lock. isDefault holds only for mode 1 with "popular", which reset
 * restores.
 */
package app.filter2;

import android.os.Parcelable;

import app.filter.FilterView;
import app.filter.SingleChoiceFilter;

import java.util.LinkedList;
import java.util.List;

public final class ShowSortFilter extends Filter {
  public static final LinkedList options = new LinkedList();

  public ShowSortFilter() {
    synchronized(options) {
      if (0 == options.size()) {
        options.add(new FilterOption("Popular", "popular", false));
        options.add(new FilterOption("Recently Aired", "recently_aired", false));
        options.add(new FilterOption("New", "newest", false));
      }
    }
    this.mode = 1;
  }

  public FilterView createPicker(MediaType type) {
    return new SingleChoiceFilter(options, this.mode, "sort", "Sort");
  }

  public List getOptions() {
    return options;
  }

  public String getKey() {
    return "sort";
  }

  public String getTitle() {
    return "Sort";
  }

  public boolean isDefault() {
    boolean result = false;
    int modeToCheck = mode;

    if (1 == modeToCheck) {
        result = "popular".equals(value);
    }

    return result;
  }

  public void reset() {
    this.dirty = false;
    this.mode = 1;
    this.value = "popular";
  }

  public static final Parcelable.Creator<ShowSortFilter> CREATOR = new FilterCreator(2);
}
