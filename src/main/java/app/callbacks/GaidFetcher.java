/*
 * Runs on the thread started by DeviceIdentifiers.startGaidFetch. When Google Play services are
 * available, it blocks to read the advertising ID, stores it in the static DeviceIdentifiers.gaid
 * and persists it as the gaid preference. Any exception is recorded to Crashlytics, and the
 * in-progress flag is cleared at the end in every case, including when services are unavailable.
 */
package app.callbacks;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.LocalPrefsSecondaryHolder;
import app.ads2.AnalyticsTracker;
import app.image2.ImageCache;

public final class GaidFetcher implements Runnable {

    @Override
    public final void run() {
        GoogleApiAvailability g = GoogleApiAvailability.getInstance();
        if (g.isGooglePlayServicesAvailable(Application.instance) == ConnectionResult.SUCCESS) {
            try {
                long start = System.currentTimeMillis();

                AdvertisingIdClient.Info cli = AdvertisingIdClient.getAdvertisingIdInfo(Application.instance);
                DeviceIdentifiers.gaid = cli.getId();

                ImageCache local = LocalPrefsSecondaryHolder.instance;
                local.putPrefString("gaid", DeviceIdentifiers.gaid);

                long d = System.currentTimeMillis() - start;
                // Elapsed time is measured in milliseconds and compared against the same 300000
                // used as the fetch throttle.
                if (d > 300000) {
                    AnalyticsTracker.logMessage("GAID task completed exceeding time limit: " +
                            d + " seconds of " + 300000);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        DeviceIdentifiers.gaidInProgress = false;
    }
}
