package com.bumptech.glide;

import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.model.ObjectWithId;

import app.ads2.AnalyticsTracker;

/**
 * Analytics for source buttons and the shared helper that names API requests for reporting.
 */
public final class f_2 {

    /** The helper the data queues use to name their requests. */
    public static final o5_2 c = new o5_2(0);

    private f_2() {
    }

    /** Reports how a live stream source was opened: 0 in its app, 1 as a stream, 3 on the web. */
    public static void x(int category, int launch, ObjectWithId source) {
        String action;
        switch (launch) {
            case 0:
                action = "Source App Opened";
                break;
            case 1:
                action = "Source Stream Played";
                break;
            case 3:
                action = "Source Web Page Opened";
                break;
            default:
                throw new IllegalArgumentException("No source launch " + launch);
        }
        AnalyticsTracker.logGaEventForId(category, action, source.getName(), 0);
    }

    /** Reports a click on a source button for the media type. */
    public static void y(int mediaType, ObjectWithId source) {
        AnalyticsTracker.logGaEventForId(mediaType, "Source Clicked", source.getName(), 0);
    }

    /** Reports that a source is being played for the media type. */
    public static void z(int mediaType, ObjectWithId source) {
        AnalyticsTracker.logGaEventForId(mediaType, "Source Played", source.getName(), 0);
    }
}
