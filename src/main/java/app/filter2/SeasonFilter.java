/*
 * Single-choice season filter whose options are per instance and built at run time. setValue with
 * "#total=N" rebuilds them as Any, then Season N down to Season 1; any other value is a plain
 * selection. readFromParcel re-adds an option for each restored season so the picker can show it.
 * The default is mode 0 with an empty value.
 */
package app.filter2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.filter.FilterView;
import app.filter.SingleChoiceFilter;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public final class SeasonFilter extends Filter {
  public final LinkedList options = new LinkedList();

  @Override
  public final FilterView createPicker(MediaType type) {
    return new SingleChoiceFilter(options, mode, "season", "Season");
  }

  @Override
  public final List getOptions() {
    return options;
  }

  @Override
  public final String getKey() {
    return "season";
  }

  @Override
  public final String getTitle() {
    return "Season";
  }

  @Override
  public final boolean isDefault() {
      return mode == 0 && "".equals(value);
  }

  @Override
  public final void readFromParcel(Parcel in) {
    super.readFromParcel(in);

    // Example: a restored value "2,4" with no options adds "Season 2" and "Season 4". Seasons
    // already listed are skipped, so repeated reads add no duplicates.
    if (!TextUtils.isEmpty(value)) {
      synchronized (options) {
        StringTokenizer tokenizer = new StringTokenizer(value, ",");

        while (tokenizer.hasMoreTokens()) {
          String seasonStr = tokenizer.nextToken();
          boolean addNew = true;

          for (Object entry : options) {
            FilterOption option = (FilterOption) entry;

            if (option.value.equals(seasonStr)) {
              addNew = false;
              break;
            }
          }

          if (addNew) {
            options.add(new FilterOption("Season " + seasonStr, seasonStr, true));
          }
        }
      }
    }
  }

  @Override
  public final void reset() {
    dirty = false;
    mode = 0;
    value = "";
  }

  @Override
  public final void setValue(String value) {
    dirty = false;

    // "#total=N" rebuilds the option list with seasons N down to 1
    if (value.toLowerCase().startsWith("#total=")) {
      int seasonCount = 0;
      String seasonCountStr = value.substring(7);

      try {
        seasonCount = Integer.parseInt(seasonCountStr);
      }
      catch (NumberFormatException ex) {
        FirebaseCrashlytics.getInstance().recordException(new Exception("Could not parse date input (" + value + ")", ex));
      }

      synchronized (options) {
        options.clear();

        // Rebuilding also clears the selection, since old season values may no longer be in the
        // list.
        mode = 0;
        this.value = "";

        options.add(new FilterOption("Any", "", false));

        if (seasonCount == 0) {
          return;
        }

        // Example: "#total=3" gives Any, Season 3, Season 2, Season 1, each valued by its number.
        for (int seasonIndex = seasonCount; seasonIndex > 0; seasonIndex--) {
          options.add(new FilterOption("Season " + seasonIndex, Integer.toString(seasonIndex), false));
        }
      }
    } else {
      super.setValue(value);
    }
  }

  public static final Parcelable.Creator<SeasonFilter> CREATOR = new android.support.v4.media.ItemListener(27);
}
