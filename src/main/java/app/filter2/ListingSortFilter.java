/*
 * Single-choice sort filter for listings offering newest and popular order, defaulting to popular.
 * The two options sit in one static list shared by all instances and filled once by the first
 * constructor under the list's lock. isDefault holds only for mode 1 with "popular".
 */
package app.filter2;

import android.os.Parcelable;

import app.filter.FilterView;
import app.filter.SingleChoiceFilter;

import java.util.LinkedList;
import java.util.List;

public final class ListingSortFilter extends Filter {
  public static final LinkedList options = new LinkedList();

  public ListingSortFilter() {
    synchronized(options) {
      if (0 == options.size()) {
        options.add(new FilterOption("Newest", "newest", false));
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
        result = "popular".equals(value);
    }

    return result;
  }

  public void reset() {
    this.dirty = false;
    this.mode = 1;
    this.value = "popular";
  }

  public static final Parcelable.Creator<ListingSortFilter> CREATOR = new FilterCreator(0);
}
