/*
 * Tracks whether any known network offers internet access and whether any uses Wi-Fi. refresh
 * recomputes both from the Network values in networks.
 */
package app.ads2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.welvibex.android.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class NetworkStateHelper {

    public static final HashMap networks = new HashMap();

    /**
     * null before the first refresh; each refresh sets it to true or false.
     */
    public static Boolean internetAvailable = null;

    public static boolean onWifi;

    public static void refresh() {
        Boolean wasInternetAvailable = internetAvailable;

        // Both flags start false on each refresh, so a missing ConnectivityManager or an empty map
        // leaves them false and posts nothing.
        internetAvailable = false;
        onWifi = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) Application.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        for (Map.Entry e : (Set<Map.Entry>) networks.entrySet()) {
            // A null capabilities result skips that network.
            final NetworkCapabilities caps = connectivityManager.getNetworkCapabilities((Network) e.getValue());
            if (caps == null) {
                continue;
            }
            if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                internetAvailable = true;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                onWifi = true;
            }
            // Stops early once both flags are true, since further networks cannot change them.
            if (internetAvailable && onWifi) {
                break;
            }
        }

        // react only when internet access has just become available
        if ((wasInternetAvailable == null || !wasInternetAvailable) && internetAvailable) {
            Application.instance.post(new com.facebook.appevents.a_2(18));
        }
    }

}
