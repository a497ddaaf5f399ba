/*
 * Wraps a FirebaseAnalytics instance as a Callable whose result is one of two lookups, picked by
 * the integer given at construction.
 */
package app.analytics2;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

public final class AnalyticsCallable implements Callable {
    public final int value;
    public final FirebaseAnalytics analytics;

    public AnalyticsCallable(FirebaseAnalytics analytics, int value) {
        this.value = value;
        this.analytics = analytics;
    }

    @Override
    public final Object call() {
        // Zero calls zze() on what zza returns; any other value calls zzc().
        switch (value) {
            case 0:
                return FirebaseAnalytics.zza(this.analytics).zze();
            default:
                return FirebaseAnalytics.zza(this.analytics).zzc();
        }
    }
}
