/*
 * Filter group with no filters; getSourceFilter returns null, so its callers must handle a missing
 * source filter.
 */
package app.filter2;

import android.os.Parcelable;

import java.util.ArrayList;

public final class EmptyFilterSet extends FilterGroup {
  public EmptyFilterSet() {
    filters = new ArrayList<>(0);
  }

  @Override
  public final SourceFilter getSourceFilter() {
    return null;
  }

  public static final Parcelable.Creator<EmptyFilterSet> CREATOR = new android.support.v4.media.ItemListener(14);
}
