/*
 * Base for every filter: a selection string (comma-joined when several options are picked), a mode
 * where 0 means any, and a dirty flag. Subclasses supply the options, key, title, picker and
 * default test. loadOptions shows the picker, and a FilterLoadTask of kind 0 writes the picked
 * mode and values back. describeSelection and summarize turn the selection into labels by matching
 * it against getOptions. The parcel form is value, mode and dirty, in that order.
 */
package app.filter2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import app.browse.filter.FilterChangeListener;
import app.filter.FilterView;
import app.intro.ReferenceKind;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class Filter implements Cloneable, Parcelable {
  /**
   * Boolean.TRUE is one shared object, so every filter locks the same monitor and these blocks
   * serialize across all filters, not per instance.
   */
  public final Boolean lock = Boolean.TRUE;

  // 0 means "any"; subclasses may use further values
  public int mode;

  public boolean dirty;

  public String value;

  public Filter() {
    this.value = "";
    this.dirty = false;
    this.mode = 0;

    // This virtual call runs the subclass reset before the subclass's field initializers and
    // constructor body, so an override must not depend on its own instance fields.
    this.reset();
  }

  public abstract FilterView createPicker(MediaType type);

  public abstract List getOptions();

  public abstract String getKey();

  public abstract String getTitle();

  public abstract boolean isDefault();

  public FilterView loadOptions(FragmentActivity owner, MediaType type, FilterChangeListener callback) {
    FilterView picker = this.createPicker(type);

    // The current value goes to the picker so it can show the existing selection.
    picker.show(owner, this.value, new FilterLoadTask(this, picker, callback, 0));

    return picker;
  }

  public String getSelectedValue() {
    synchronized (this.lock) {
      // In mode 0 the stored value is ignored and queries get an empty string.
      if (this.mode == 0) {
        return "";
      }
      return this.value;
    }
  }

  public final Object clone() throws CloneNotSupportedException {
    // super.clone already copies every field; mode and value are copied again under the lock so
    // the clone gets a matching pair.
    Filter f = (Filter)super.clone();
    synchronized(this.lock) {
      f.mode = this.mode;
      f.value = this.value;
    }
    return f;
  }
  public final int describeContents() {
    return 0;
  }

  /**
   * Filters that need a login reference override this; the base always throws, with a message
   * saying which case applies.
   */
  public ReferenceKind getRequiredReference() {
    if (this.requiresLogin()) {
      throw new IllegalStateException("Filter does not provide required reference");
    } else {
      throw new IllegalStateException("Filter does not require login");
    }
  }

  public String describeSelection() {
    if (this.mode == 0) {
      return "Any";
    } else {
      StringBuilder builder = new StringBuilder();
      synchronized(this.lock) {
        if (this.value == null) {
          this.value = "";
        }

        // Example: value " 3 , 5" trims and splits into ["3","5"]. Labels are appended in options
        // order, not selection order, and values that match no option are dropped.
        List selected = Arrays.asList(this.value.trim().split("\\s*,\\s*"));
        List allOptions = this.getOptions();
        if (allOptions != null) {
          Iterator iterator = allOptions.iterator();

          while(iterator.hasNext()) {
            FilterOption option = (FilterOption)iterator.next();
            if (selected.contains(option.value)) {
              if (builder.length() > 0) {
                builder.append(", ");
              }

              builder.append(option.label);
            }
          }
        }
      }

      return builder.toString();
    }
  }

  /**
   * Example: picked labels [A,B,C] with a preferred label not among them give "A & 2 Others";
   * [A,B] with preferred B gives "B & 1 Other". A non-zero mode with no matching option yields
   * "Custom".
   */
  public final String summarize(String whateverThisIs) {
    LinkedList options = new LinkedList();
    synchronized(this.lock) {
      if (this.value == null) {
        this.value = "";
      }
      List selected = Arrays.asList(this.value.trim().split("\\s*,\\s*"));
      List allOptions = this.getOptions();
      if (allOptions != null) {
        Iterator iterator = allOptions.iterator();

        while (iterator.hasNext()) {
          FilterOption option = (FilterOption)iterator.next();
          if (selected.contains(option.value)) {
            options.add(option.label);
          }
        }
      }
    }

    if (this.mode == 0) {
      return "Any";
    } else if (options.isEmpty()) {
      return "Custom";
    } else if (!options.contains(whateverThisIs)) {
      whateverThisIs = (String)options.get(0);
    }

    if (options.size() > 2) {
      return String.format("%s & %d Others", whateverThisIs, options.size() - 1);
    } else {
      return options.size() == 2 ? String.format("%s & 1 Other", whateverThisIs) : whateverThisIs;
    }
  }

  public boolean requiresLogin() {
    return false;
  }

  public void readFromParcel(Parcel in) {
    value = in.readString();
    mode = in.readInt();
    dirty = in.readInt() == 1;
  }
  public void reset() {
    dirty = false;
  }
  public void setValue(String value) {
    dirty = false;

    // null, "" and "any" all mean no restriction and set mode 0; any other string becomes the
    // selection in mode 1.
    if (value != null && !"".equals(value) && !"any".equals(value)) {
      synchronized(lock) {
        mode = 1;
        this.value = value;
      }
    } else {
      mode = 0;
      this.value = "";
    }
  }

  public void writeToParcel(android.os.Parcel dest, int flags) {
    // A null value is written as "" so the matching read restores a non-null string;
    // readFromParcel must keep the order value, mode, dirty.
    if (value == null) {
      value = "";
    }

    dest.writeString(value);
    dest.writeInt(mode);
    dest.writeInt(dirty ? 1 : 0);
  }
}
