/*
 * Finds Roku devices on the network off the main thread and hands the result to a listener. The
 * background step sends one SSDP search and collects distinct location/USN pairs from replies for
 * about six seconds. It then asks each location for its device-info XML and turns each answer into
 * a RokuDevice. At most one device from the previous run that no reply mentioned, but that still
 * answers, is carried over; names are then made distinct and the list sorted. The listener gets
 * the list in onPostExecute, or onDiscoveryCanceled if the task is cancelled.
 */
package com.welvibex.android.model.roku;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.androidapp.R;
import app.ads2.AnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.simpleframework.xml.core.Persister;

public class RokuDiscoveryTask extends AsyncTask<Void, Void, Void> {

    /**
     * Filled only in doInBackground and handed to the listener as this same list instance.
     */
    private final ArrayList<RokuDevice> rokuDevices_new = new ArrayList<>();
    private final ArrayList<RokuDevice> rokuDevices_onceago;
    @NonNull
    private final DiscoveryListener discoveryListener;

    public RokuDiscoveryTask(@Nullable ArrayList<RokuDevice> rokuDevices_onceago,
                              @NonNull DiscoveryListener listener) {
        this.rokuDevices_onceago = rokuDevices_onceago;
        this.discoveryListener = listener;
    }

    /**
     * Relies on readable names, so it must run after assignUniqueNames has set them.
     */
    public static int compareByReadableName(RokuDevice d1, RokuDevice d2) {
        return d1.getReadableName().compareToIgnoreCase(d2.getReadableName());
    }

    /**
     * First pass: each device takes its user device name if non-empty, else its model name. Second
     * pass: every pair with both user names empty and equal model names gets "model (deviceId)".
     * For example, model M with ids A and B gives "M (A)" and "M (B)". The second pass calls
     * isEmpty on user names, so they must be non-null; doInBackground maps null to "".
     */
    @VisibleForTesting
    public static void assignUniqueNames(ArrayList<RokuDevice> devices) {
        for (int i = 0; i < devices.size(); i++) {
            RokuDevice d1 = devices.get(i);
            if (d1.getUserDeviceName() != null && !d1.getUserDeviceName().isEmpty()) {
                d1.setReadableName(d1.getUserDeviceName());
            } else {
                d1.setReadableName(d1.getModelName());
            }
        }
        for (int i = 0; i < devices.size(); i++) {
            RokuDevice d1 = devices.get(i);
            for (int j = i + 1; j < devices.size(); j++) {
                RokuDevice d2 = devices.get(j);
                if (d1.getUserDeviceName().isEmpty() &&
                        d2.getUserDeviceName().isEmpty() &&
                        d1.getModelName().equals(d2.getModelName())) {
                    d1.setReadableName(d1.getModelName() + " (" + d1.getDeviceId() + ")");
                    d2.setReadableName(d2.getModelName() + " (" + d2.getDeviceId() + ")");
                }
            }
        }
    }

    /**
     * Matches by location string. The first previous device missing from the new list that still
     * answers is put at the front, and the method returns there. A missing device that does not
     * answer is dropped and the scan continues.
     */
    private static void checkSSDPConsistency(ArrayList<RokuDevice> old, ArrayList<RokuDevice> new_) {
        for (int i = 0; i < old.size(); i++) {
            boolean isSameFound = false;
            for (int j = 0; j < new_.size(); j++) {
                if (old.get(i).getLocation().equals(new_.get(j).getLocation())) {
                    isSameFound = true;
                    break;
                }
            }
            if (!isSameFound && isRokuAlive(old.get(i).getLocation())) {
                new_.add(0, old.get(i));
                return;
            }
        }
    }

    @Nullable
    private RokuLocation handleSSDPPacket(SSDPPacket ssdpPacket) {
        RokuLocation result = null;
        if (ssdpPacket != null) {
            if (ssdpPacket.getData().size() != 0 && ssdpPacket.getType() != null) {
                String usn = ssdpPacket.getData().get("USN");
                if (usn == null || usn.length() == 0) {
                    return null;
                }

                String location = ssdpPacket.getData().get("LOCATION");
                if (location == null || location.length() == 0) {
                    return null;
                }

                String rokuUrl = location;
                if (location.indexOf("/", 9) != -1) {
                    rokuUrl = rokuUrl.substring(0, rokuUrl.indexOf("/", 9) + 1);
                }

                result = new RokuLocation(rokuUrl, usn);
            }
        }
        return result;
    }

    /**
     * Uses 800 ms connect and read timeouts. Any exception, including a timeout or an HTTP error
     * status, counts as not alive; success also sends a health-check analytics event.
     */
    private static boolean isRokuAlive(String location) {
        HttpURLConnection httpConn = null;
        try {
            httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                    new URL(location + "query/device-info").openConnection());
            httpConn.setConnectTimeout(800);
            httpConn.setReadTimeout(800);
            httpConn.getInputStream().close();
            AnalyticsTracker.sendGaEvent("Roku", null, "Health Check", "SSDP missed Roku, Roku is still alive", 0);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    @Override
    public void onCancelled() {
        discoveryListener.onDiscoveryCanceled();
    }

    @Override
    public Void doInBackground(Void... params) {
        final ArrayList<RokuLocation> allRequestUrls = new ArrayList<>();

        SSDPClient deviceScanner = null;
        try {
            deviceScanner = new SSDPClient(Application.instance.getString(R.string.roku_discovery_address));
            deviceScanner.send(SSDPClient.getSSDPSearchMessage("roku:ecp"));
            final long startTime = System.currentTimeMillis();
            // The deadline is checked only between receives, and each receive itself waits up to
            // SSDP_TIMEOUT. The loop therefore ends either here or through the
            // SocketTimeoutException caught below.
            while (System.currentTimeMillis() - startTime < SSDPClient.SSDP_TIMEOUT) {
                final RokuLocation rokuLocation = handleSSDPPacket(new SSDPPacket(deviceScanner.responseReceive()));

                if (rokuLocation == null) {
                    continue;
                }

                // A pair equal in both URL and USN to one already collected is skipped, so each
                // distinct pair is queried once.
                boolean urlAlreadyFound = false;
                for (RokuLocation location : allRequestUrls) {
                    if (location.equals(rokuLocation)) {
                        urlAlreadyFound = true;
                        break;
                    }
                }

                if (!urlAlreadyFound) {
                    allRequestUrls.add(rokuLocation);
                }
            }
            deviceScanner.close();
        } catch (Exception ex) {
            if (deviceScanner != null) {
                deviceScanner.close();
            }
        }

        for (RokuLocation rokuLocation : allRequestUrls) {
            HttpURLConnection httpConn = null;
            try {
                httpConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(
                        new URL(rokuLocation.URL + "query/device-info").openConnection());
                // A device that times out is skipped without a crash report.
                httpConn.setConnectTimeout(4_000);
                httpConn.setReadTimeout(4_000);
                final InputStream inputStream = httpConn.getInputStream();
                // If a required RokuInfo element is absent, parsing throws and this device is
                // skipped.
                final RokuInfo deviceInfo = new Persister().read(RokuInfo.class, inputStream);
                final String userDeviceName = deviceInfo.getUserDeviceName() != null ? deviceInfo.getUserDeviceName() : "";
                final RokuDevice rokuDevice = new RokuDevice(userDeviceName, deviceInfo.getModelName(),
                        deviceInfo.getDeviceId(), R.drawable.ic_roku_black_48dp, rokuLocation.URL);
                rokuDevices_new.add(0, rokuDevice);

            } catch (Exception ex) {
                // Other failures are recorded with the USN and the Server header, if the
                // connection got one, in an IOException that keeps the cause.
                if (!(ex instanceof SocketTimeoutException)) {
                    String serverInfo = "unavailable";
                    if (httpConn != null) {
                        serverInfo = httpConn.getHeaderField("Server");
                        if (serverInfo == null) {
                            serverInfo = "unavailable";
                        }
                    }
                    final String message = "Roku device-info failure, CastDiscovery.queryRokuDevicesAsync: "
                            + ex.getMessage() + "(" + ex.getClass().getName() + "), server info: "
                            + serverInfo + ", USN: " + rokuLocation.USN;
                    FirebaseCrashlytics.getInstance().recordException(new IOException(message, ex));
                }
            } finally {
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
        }

        // Runs before naming and sorting, so a carried-over device gets its readable name
        // recomputed and its place in the order.
        if (rokuDevices_onceago != null && rokuDevices_onceago.size() > 0) {
            checkSSDPConsistency(rokuDevices_onceago, rokuDevices_new);
        }

        if (rokuDevices_new.size() > 0) {
            AnalyticsTracker.sendGaEvent("Connected Devices", null, "Roku", String.valueOf(rokuDevices_new.size()), 0);
            if (StorageHolder.INSTANCE.isLoggedIn()) {
                AnalyticsTracker.sendGaEvent("Roku", null, "Connected User Ids", StorageHolder.INSTANCE.getUser().getUid(), 1);
            }

            assignUniqueNames(rokuDevices_new);
            Collections.sort(rokuDevices_new, new RokuDeviceComparator());
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        discoveryListener.onDiscoveryCompleted(rokuDevices_new);
    }

    public interface DiscoveryListener {
        void onDiscoveryCanceled();
        void onDiscoveryCompleted(@NonNull ArrayList<RokuDevice> devices);
    }

    public static class RokuLocation {
        @NonNull final String URL;
        @NonNull final String USN;

        public RokuLocation(@NonNull String URL, @NonNull String USN) {
            this.URL = URL;
            this.USN = USN;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) return true;
            if (obj == null || obj.getClass() != this.getClass()) return false;
            RokuLocation rokuLocation = (RokuLocation) obj;
            return rokuLocation.URL.equals(URL) && rokuLocation.USN.equals(USN);
        }
    }

}
