/*
 * Filter over content sources whose mode selects all sources, the user's sources, free ones, or an
 * explicit id list. The option list is static, so each constructor replaces the options seen by
 * every source filter. getSelectedValue expands modes 0 and 1 into concrete id lists. toQueryValue
 * keeps symbolic tokens that setValue reads back into the same mode.
 */
package app.filter2;

import android.os.Parcelable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.Sources;
import com.welvibex.android.model.user.MySources;

import app.config.DataManager;
import app.filter.FilterView;
import app.filter.ImageBinder;
import app.report.MultiTypeComparator;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// mode: 0 = all sources, 1 = my sources, 2 = free, 3 = explicitly selected sources
public class SourceFilter extends Filter {
  public static final LinkedList sources = new LinkedList();

  public SourceFilter(Sources sourcesObj) {
    // Only sources with visible set to 1 become options, each valued by its id as a decimal
    // string, e.g. id 42 becomes "42".
    sources.clear();

    for (Source source : sourcesObj.getSource()) {
      if (1 == source.getVisible()) {
        sources.add(new TimestampedOption(source.getName(), String.format("%d", source.getId()), source.getId(), source.isHasMovies(), source.isHasShows()));
      }
    }

    Collections.sort(sources, new MultiTypeComparator(11));
  }

  public String getSelectedValue() {
    // Mode 0 lists the ids of every stored source, including ones hidden from the options; mode 1
    // lists the user's source ids. Example: ids 4 and 9 give "4,9".
    if (mode == 2) {
      return "free";
    } else if (mode == 3) {
      return super.getSelectedValue();
    } else {
      LinkedList sources = new LinkedList();

      try {
        if (this.mode == 0) {
          Sources allSources = SourcesStorageHolder.INSTANCE.loadSources(null, false);

          if (allSources == null) {
            throw new IllegalStateException("Sources are not loaded in DataManager");
          }

          sources.addAll(allSources.getSource());
        } else {
          MySources mySources = DataManager.getInstance().mySources;

          if (mySources == null) {
            throw new IllegalStateException("MySources are not loaded in DataManager");
          }

          sources.addAll(mySources.getSource());
        }
      } catch (Exception ex) {
        FirebaseCrashlytics.getInstance().recordException(ex);
      }

      StringBuilder builder = new StringBuilder();
      boolean first = true;

      for (Object entry1 : sources) {
        ObjectWithId source = (ObjectWithId) entry1;

        if (!first) {
          builder.append(",");
        }

        builder.append(source.getId());
        first = false;
      }

      return builder.toString();
    }
  }

  public final FilterView createPicker(MediaType type) {
    List mySources = null;
    // The picker gets the user's own sources only for movies, when logged in and loaded; otherwise
    // it gets null.
    if (type == MediaType.movie) {
      if (StorageHolder.INSTANCE.isLoggedIn() && DataManager.getInstance().mySources != null) {
        mySources = DataManager.getInstance().mySources.getSource();
      }
    }

    return new ImageBinder(mode, sources, type, mySources);
  }

  public final List getOptions() {
    return sources;
  }

  public final String describeSelection() {
    switch (mode) {
      case 0: {
        return "All Apps";
      }
      case 1: {
        return "My Apps";
      }
      case 2: {
        return "Free";
      }
      // Explicit selections are summarized with a fixed preferred label, which falls back to the
      // first picked label when it is not among them.
      default: {
        return summarize("HBO GO");
      }
    }
  }

  public final String getKey() {
    return "source";
  }

  public final String getTitle() {
    return "Apps";
  }

  public final boolean isDefault() {
      return "".equals(value) && 1 == mode;
  }

  public void reset() {
      dirty = false;
      mode = 1;
      value = "";
  }

  public void setValue(String value) {
    dirty = false;

    // value must be non-null. The three tokens set modes 2, 0 and 1 and leave value unchanged;
    // anything else is taken as an explicit id list in mode 3.
    if (value.equalsIgnoreCase("free")) {
      mode = 2;
    } else if (value.equalsIgnoreCase("ALL_SOURCES")) {
      mode = 0;
    } else if (value.equalsIgnoreCase("MY_SOURCES")) {
      mode = 1;
    } else {
      mode = 3;
      this.value = value;
    }
  }

  public final String toQueryValue() {
    // The output round-trips through setValue: "ALL_SOURCES" gives mode 0, "MY_SOURCES" mode 1,
    // "free" mode 2, and an id list mode 3.
    if (mode == 2) {
      return "free";
    } else if (mode == 3) {
      return super.getSelectedValue();
    } else {
      return mode == 0 ? "ALL_SOURCES" : "MY_SOURCES";
    }
  }

  public static final Parcelable.Creator<SourceFilter> CREATOR = new FilterCreator(4);
}
