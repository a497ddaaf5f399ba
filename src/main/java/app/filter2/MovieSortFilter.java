/*
 * Single-choice sort for movies with popular, new releases, recently added and IMDB rating orders,
 * defaulting to popular. The options are a static list shared by every instance and filled by the
 * first constructor. The title is read from app string resources through Application.instance, and
 * the picker uses that same title.
 */
package app.filter2;

import android.os.Parcelable;

import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

import app.filter.FilterView;
import app.filter.SingleChoiceFilter;

import java.util.LinkedList;
import java.util.List;

public final class MovieSortFilter extends Filter {
  public static final LinkedList options = new LinkedList();

  public MovieSortFilter() {
    // Checking the size inside the lock keeps two first constructions from adding the four options
    // twice.
    synchronized (options) {
      if (options.size() == 0) {
        options.add(new FilterOption("Popular", "popular", false));
        options.add(new FilterOption("New Releases", "newest", false));
        options.add(new FilterOption("Recently Added", "recently_added", false));
        options.add(new FilterOption("IMDB Rating", "imdb_rating", false));
      }
    }
    mode = 1;
  }

  @Override
  public final FilterView createPicker(MediaType type) {
    return new SingleChoiceFilter(options, mode, "sort", getTitle());
  }

  @Override
  public final List getOptions() {
    return options;
  }

  @Override
  public final String getKey() {
    return "sort";
  }

  @Override
  public final String getTitle() {
    return Application.instance.getString(R.string.filter_name_sort_movie);
  }

  @Override
  public final boolean isDefault() {
    boolean result = false;
    int modeToCheck = mode;

    if (1 == modeToCheck) {
        result = "popular".equals(value);
    }

    return result;
  }

  @Override
  public final void reset() {
      dirty = false;
      mode = 1;
      value = "popular";
  }

  public static final Parcelable.Creator<MovieSortFilter> CREATOR = new FilterCreator(1);
}
