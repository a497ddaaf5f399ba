/*
 * Counts down while the get-app dialog is open, animating the dialog's title and launching the
 * source automatically when time runs out. Each tick cycles the dialog's dots, and onFinish
 * dismisses the dialog, calls its listener and logs the same three analytics events as a manual
 * tap, tagged AutoGetApp. It reads and writes the dialog's public fields (dotsBuilder, shown,
 * source, listener) directly, so GetAppDialog must set them before starting the timer.
 */
package app.ui2;

import android.os.CountDownTimer;

import com.welvibex.android.model.configuration.Source;

import java.util.Collections;

import app.ads2.AnalyticsTracker;

public final class AutoGetAppTimer extends CountDownTimer {

    public final GetAppDialog dialog;
    public final String packageName;
    public final String sourceLabel;
    public final int tabIndex;
    public final String storeLabel;

    public AutoGetAppTimer(GetAppDialog dialog, long length, String packageName,
                    String sourceLabel, int tabIndex, String storeLabel) {
        // Ticks every 400 ms, so the 4000 ms default gives about ten title updates.
        super(length, 400L);
        this.dialog = dialog;
        this.packageName = packageName;
        this.sourceLabel = sourceLabel;
        this.tabIndex = tabIndex;
        this.storeLabel = storeLabel;
    }

    @Override
    public final void onTick(long millisecondsLeft) {
        // The dots go "", ".", "..", "..." and then reset to "", so the title never shows more
        // than three.
        if (dialog.dotsBuilder.length() < 3) {
            dialog.dotsBuilder.append(".");
        } else {
            dialog.dotsBuilder.setLength(0);
        }
        dialog.updateTitle();
    }

    @Override
    public final void onFinish() {
        // dismiss clears shown and cancels the timer, so this guard stops a launch once the dialog
        // has been closed, or if it was never shown.
        if (!dialog.shown) {
            return;
        }
        dialog.dismiss();
        final Source source = dialog.source;
        final GetAppListener listener = dialog.listener;
        if (listener != null) {
            listener.launchSource(source, packageName, sourceLabel);
        }
        final String sourceLabel = androidx.fragment.app.e_2.g(source, new StringBuilder(), " Clicked");
        AnalyticsTracker.logGaEventForId(tabIndex, sourceLabel,
                "Get App Clicked - " + storeLabel, 0);
        AnalyticsTracker.logFirebaseEvent(source.getName() + "AutoGetApp", null);
        AnalyticsTracker.logAmplitudeEvent("Get App Clicked",
                Collections.singletonMap("source", source.getName()));
    }
}
