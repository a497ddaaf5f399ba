/*
 * Mirrors connectivity callbacks into NetworkStateHelper.networks, keyed by each Network's
 * toString. Every add or remove, and the refresh that follows, runs while holding that map's lock,
 * so refresh sees a consistent map.
 */
package app.ads2;

import android.net.ConnectivityManager;
import android.net.Network;

import java.util.HashMap;

public final class NetworkStateListener extends ConnectivityManager.NetworkCallback {

    @Override
    public void onAvailable(Network network) {
        HashMap networks = NetworkStateHelper.networks;
        synchronized (networks) {
            networks.put(network.toString(), network);
            NetworkStateHelper.refresh();
        }
    }

    @Override
    public void onLost(Network network) {
        HashMap networks = NetworkStateHelper.networks;
        synchronized (networks) {
            networks.remove(network.toString());
            NetworkStateHelper.refresh();
        }
    }
}
