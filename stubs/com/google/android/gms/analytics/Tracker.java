// Stand-in for Google Analytics' Tracker (play-services-analytics-impl, not served by the
// registry). It keeps the values set on it and every hit sent, each hit merged with those values.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final String trackingId;
    /** Values that apply to every later hit, keyed by parameter name ("&cd" is the screen name). */
    public final Map<String, String> values = new HashMap<>();
    /** The hits sent, oldest first. */
    public final List<Map<String, String>> sentHits = new ArrayList<>();
    public boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
        values.put("&tid", trackingId);
    }

    public synchronized void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public synchronized void set(String key, String value) {
        values.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(values);
        hit.putAll(params);
        sentHits.add(hit);
    }
}
