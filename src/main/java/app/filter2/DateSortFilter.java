/*
 * Single-choice sort filter offering newest, oldest and popular order, defaulting to newest. The
 * options live in one static list shared by all instances and filled by the first constructor. The
 * base constructor's call to reset sets mode 1 and value "newest" before this constructor body
 * runs.
 */
package app.filter2;

import android.os.Parcelable;

import app.filter.FilterView;
import app.filter.SingleChoiceFilter;

import java.util.LinkedList;
import java.util.List;

public final class DateSortFilter extends Filter {
  public static final LinkedList options = new LinkedList();

  public DateSortFilter() {
    // Checking the size inside the list's lock keeps two concurrent first constructions from
    // adding the three options twice.
    synchronized(options) {
      if (0 == options.size()) {
        options.add(new FilterOption("Newest", "newest", false));
        options.add(new FilterOption("Oldest", "oldest", false));
        options.add(new FilterOption("Popular", "popular", false));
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
        result = "newest".equals(value);
    }

    return result;
  }

  public void reset() {
    this.dirty = false;
    this.mode = 1;
    this.value = "newest";
  }

  /**
   * Code 3 makes FilterCreator rebuild a DateSortFilter from a parcel.
   */
  public static final Parcelable.Creator<DateSortFilter> CREATOR = new FilterCreator(3);
}
