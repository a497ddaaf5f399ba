// Stand-in for the Krux Android SDK (com.krux.androidsdk), which no registry here serves. The app
// starts it with its config id and segments callback, and sends user events and page views to it.
// This stand-in sends nothing anywhere: it keeps what it is passed, in memory.
package com.krux.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class KruxEventAggregator {

    /** One event or page view as it was passed in. */
    public static final class Record {
        public final String kind;
        public final String name;
        public final Bundle attributes;
        public final Bundle userAttributes;

        Record(String kind, String name, Bundle attributes, Bundle userAttributes) {
            this.kind = kind;
            this.name = name;
            this.attributes = attributes;
            this.userAttributes = userAttributes;
        }
    }

    private static Context context;
    private static String configId;
    private static Object segmentsCallback;
    private static final List<Record> records = new ArrayList<>();

    private KruxEventAggregator() {
    }

    public static synchronized void initialize(Context appContext, String config, Object callback) {
        context = appContext;
        configId = config;
        segmentsCallback = callback;
    }

    public static synchronized void fireEvent(String eventName, Bundle attributes) {
        records.add(new Record("event", eventName, attributes, null));
    }

    public static synchronized void trackPageView(String pageName, Bundle pageAttributes, Bundle userAttributes) {
        records.add(new Record("page", pageName, pageAttributes, userAttributes));
    }
}
