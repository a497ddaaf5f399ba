/*
 * Fixed filter with no picker or options, whose key and title are its label. It is always default
 * and keeps whatever value it is given, including null or empty, without changing mode. Its label
 * is written to the parcel ahead of the base fields, so a reader must take it first.
 */
package app.filter2;

import android.os.Parcel;
import android.os.Parcelable;

import app.filter.FilterView;

import java.util.List;

public final class StaticFilter extends Filter {
  public static final Parcelable.Creator<StaticFilter> CREATOR = new android.support.v4.media.ItemListener(13);
  public final String label;

  public StaticFilter(String label) {
    mode = 1;

    this.label = label;
  }

  @Override
  public final FilterView createPicker(MediaType type) {
    return null;
  }

  @Override
  public final List getOptions() {
    return null;
  }

  @Override
  public final String getKey() {
    return label;
  }

  @Override
  public final String getTitle() {
    return label;
  }

  @Override
  public final boolean isDefault() {
    return true;
  }

  @Override
  public final void setValue(String value) {
    this.value = value;
    dirty = false;
  }

  @Override
  public final void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(label);

    super.writeToParcel(dest, flags);
  }
}
