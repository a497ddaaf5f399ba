/*
 * Group holding a single source filter, which FilterManager creates for trending keys.
 * readFromParcel points the sourceFilter field at the source filter restored from the parcel.
 */
package app.filter2;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvibex.android.model.configuration.Sources;

import java.util.ArrayList;

public final class SourceFilterGroup extends FilterGroup {
    public static final Parcelable.Creator<SourceFilterGroup> CREATOR =
            new FilterCreator(5);

    public SourceFilter sourceFilter;

    public SourceFilterGroup(Sources sources) {
        super();

        sourceFilter = new SourceFilter(sources);
        filters = new ArrayList<>(1);
        filters.add(sourceFilter);
    }

    @Override
    public SourceFilter getSourceFilter() {
        return sourceFilter;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);

        // The list now holds unparceled filters, so the field is looked up again to stay the same
        // object as the list entry.
        for (Filter filter : filters) {
            if (filter instanceof SourceFilter) {
                sourceFilter = (SourceFilter) filter;
                break;
            }
        }
    }
}
