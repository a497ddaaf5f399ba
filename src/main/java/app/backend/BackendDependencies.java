/*
 * Bundles the application context with an uptime clock and a wall clock, which
 * CachingBackendRegistry passes to CreationContext.create for each backend it builds.
 */
package app.backend;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

public final class BackendDependencies {
    public final Context appContext;
    public final Clock uptimeClock;
    public final Clock wallClock;

    public BackendDependencies(Context context, Clock uptimeClock, Clock wallClock) {
        this.appContext = context;
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
    }
}
