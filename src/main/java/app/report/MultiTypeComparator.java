/*
 * One Comparator class covers many unrelated orderings. The kind set at construction selects a
 * switch branch, and each branch casts both arguments to its own type. Passing objects of a type
 * other than the one the kind expects throws ClassCastException. Any kind outside 0 to 13 falls
 * through to natural String ordering.
 */
package app.report;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;
import com.google.android.exoplayer2.source.dash.BaseUrlExclusionList;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.welvibex.android.model.show.SeasonInfo;
import com.welvibex.android.model.show.ShowSeasons;

import java.io.File;
import java.util.Comparator;
import java.util.LinkedList;

import app.tls.CipherSuiteNames;

import app.filter2.SourceFilter;
import app.filter2.FilterOption;

public final class MultiTypeComparator implements Comparator {
    /**
     * The kind is fixed per instance, so one comparator applies a single ordering throughout a
     * sort and stays consistent.
     */
    public final int kind;

    public MultiTypeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = this.kind;
        switch (i) {
            case 0:
                // Kinds 0 and 1 both use InstrumentData's own compareTo ordering.
                return ((InstrumentData) obj).compareTo((InstrumentData) obj2);
            case 1:
                return ((InstrumentData) obj).compareTo((InstrumentData) obj2);
            case 2:
                return ((ErrorReportData) obj).compareTo((ErrorReportData) obj2);
            case 3:
                return SlowMotionData.Segment.BY_START_THEN_END_THEN_DIVISOR.compare((SlowMotionData.Segment) obj, (SlowMotionData.Segment) obj2);
            case 4:
                return LibraryOrders.compareBaseUrls((BaseUrl) obj, (BaseUrl) obj2);
            case 5:
                return LibraryOrders.compareCacheSpans((CacheSpan) obj, (CacheSpan) obj2);
            case 6:
                return ((Double) obj).compareTo((Double) obj2);
            case 7: {
                File file = (File) obj;
                // Most recently modified files come first.
                return Long.compare(((File) obj2).lastModified(), file.lastModified());
            }
            case 8:
                // This orders Crashlytics custom attributes by key, and it builds a new key
                // comparator on each call.
                return Comparator.comparing(CrashlyticsReport.CustomAttribute::getKey).compare((CrashlyticsReport.CustomAttribute) obj,
                        (CrashlyticsReport.CustomAttribute) obj2);
            case 9:
                return LibraryOrders.compareEventFiles((File) obj, (File) obj2);
            case 10:
                // The arguments are swapped, so files sort by name in descending order; for
                // example, b.txt comes before a.txt.
                return ((File) obj2).getName().compareTo(((File) obj).getName());
            case 11: {
                FilterOption filterOption = (FilterOption) obj;
                FilterOption filterOption2 = (FilterOption) obj2;
                LinkedList queue = SourceFilter.sources;
                return filterOption.value.compareTo(filterOption2.value);
            }
            case 12:
                return ShowSeasons.compareByNumberDescending((SeasonInfo) obj, (SeasonInfo) obj2);
            case 13: {
                String first = (String) obj;
                String second = (String) obj2;
                MultiTypeComparator nameOrder = CipherSuiteNames.nameOrder;
                // Characters are compared from index 4 on, skipping the common prefix.
                int min = Math.min(first.length(), second.length());
                int index = 4;
                while (index < min) {
                    char firstChar = first.charAt(index);
                    char secondChar = second.charAt(index);
                    if (firstChar == secondChar) {
                        index++;
                        continue;
                    }
                    // The first differing character decides the result. For example, "ABCDx"
                    // against "ABCDy" matches through index 3, then 'x' < 'y' at index 4 gives -1.
                    if (firstChar >= secondChar) {
                        return 1;
                    }
                    return -1;
                }
                // This point is reached when no character from index 4 up to the shorter length
                // differs, and then the shorter string sorts first. For example, "ABCDE" vs
                // "ABCDEF" gives -1, and "AB" vs "ZZ" gives 0 because the loop never runs and
                // their lengths are equal.
                int firstLength = first.length();
                int secondLength = second.length();
                if (firstLength == secondLength) {
                    return 0;
                }
                if (firstLength >= secondLength) {
                    return 1;
                }
                return -1;
            }
            default:
                return ((String) obj).compareTo((String) obj2);
        }
    }
}
