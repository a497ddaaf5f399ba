package app.report;

import com.google.android.exoplayer2.source.dash.BaseUrlExclusionList;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The library orderings of MultiTypeComparator that their libraries keep private, so Java can't
 * call them by name. Each function runs the served library's own comparison.
 */
public final class LibraryOrders {

    private LibraryOrders() {
    }

    /** ExoPlayer's DASH base URL order: by priority, then by service location. */
    public static int compareBaseUrls(BaseUrl first, BaseUrl second) {
        return compare(BaseUrlExclusionList.class, "compareBaseUrl", BaseUrl.class, first, second);
    }

    /** ExoPlayer's cache eviction order: least recently touched span first. */
    public static int compareCacheSpans(CacheSpan first, CacheSpan second) {
        return compare(LeastRecentlyUsedCacheEvictor.class, "compare", CacheSpan.class, first, second);
    }

    /** Crashlytics' order of a session's event files: oldest event first. */
    public static int compareEventFiles(File first, File second) {
        return compare(CrashlyticsReportPersistence.class, "oldestEventFileFirst", File.class, first, second);
    }

    private static int compare(Class<?> owner, String name, Class<?> type, Object first, Object second) {
        try {
            Method method = owner.getDeclaredMethod(name, type, type);
            method.setAccessible(true);
            return (Integer) method.invoke(null, first, second);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(owner.getName() + "." + name + " is not in this library version", e);
        }
    }
}
