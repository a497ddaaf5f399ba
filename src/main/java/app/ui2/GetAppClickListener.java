/*
 * Handles taps on the two launch targets of GetAppDialog: kind 0 for the install button and kind 1
 * for the source row. Each tap dismisses the dialog, passes the source with the secondary and
 * tertiary strings to the listener, and records the tap with three analytics trackers.
 */
package app.ui2;

import android.view.View;

import com.welvibex.android.model.configuration.Source;

import java.util.Collections;

import app.strings.StringHelper;
import app.ads2.AnalyticsTracker;

public final class GetAppClickListener implements View.OnClickListener {

    public final int kind;
    public final GetAppDialog dialog;
    public final GetAppListener listener;
    public final String secondary;
    public final String tertiary;
    public final int sourceId;
    public final String label;

    public GetAppClickListener(GetAppDialog dialog, GetAppListener listener, String secondary, String tertiary, int sourceId, String label, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.listener = listener;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.sourceId = sourceId;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Dismissing first cancels the auto-launch timer and clears shown, so the timer's
                // onFinish cannot launch the source a second time.
                dialog.dismiss();
                final Source source = dialog.source;
                // The listener may be null; the analytics events are still sent, so the tap is
                // counted either way.
                if (listener != null) {
                    listener.launchSource(source, secondary, tertiary);
                }
                final String sourceLabel = androidx.fragment.app.e_2.g(source, new StringBuilder(), " Clicked");
                // label is the dialog's id, so "a42" gives "Get App Clicked - a42".
                final String eventLabel = StringHelper.concat("Get App Clicked - ", label);
                AnalyticsTracker.sendGaEvent(com.google.firebase.concurrent.q_2.g(sourceId), null, sourceLabel, eventLabel, 0);
                // The GetApp suffix separates manual taps from timer launches, which log
                // AutoGetApp instead.
                AnalyticsTracker.logFirebaseEvent(source.getName() + "GetApp", null);
                AnalyticsTracker.logAmplitudeEvent("Get App Clicked",
                        Collections.singletonMap("source", source.getName()));
                return;
            default:
                // Runs the same steps as case 0; kind is not read anywhere else.
                dialog.dismiss();
                final Source source1 = dialog.source;
                if (listener != null) {
                    listener.launchSource(source1, secondary, tertiary);
                }
                final String sourceLabel1 = androidx.fragment.app.e_2.g(source1, new StringBuilder(), " Clicked");
                final String eventLabel1 = StringHelper.concat("Get App Clicked - ", label);
                AnalyticsTracker.sendGaEvent(com.google.firebase.concurrent.q_2.g(sourceId), null, sourceLabel1, eventLabel1, 0);
                AnalyticsTracker.logFirebaseEvent(source1.getName() + "GetApp", null);
                AnalyticsTracker.logAmplitudeEvent("Get App Clicked",
                        Collections.singletonMap("source", source1.getName()));
                return;
        }

    }
}
