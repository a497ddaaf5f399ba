/*
 * Implements many one-method callback interfaces in a single class and uses the int kind passed at
 * construction to choose the behavior of the multi-purpose methods. apply turns Crashlytics
 * reports, messaging event extensions or performance metrics into bytes; read hands JSON parsing
 * to LibraryCallbacks; the two then methods chain Tasks into LibraryCallbacks helpers. The other
 * callbacks ignore kind: they set a view's top margin from insets, title tabs, dismiss a popup or
 * record failures. trackRatingPrompt is a static helper that maps a rating-prompt step number to
 * analytics events.
 */
package app.callbacks2;

import android.util.JsonReader;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.welvibex.androidapp.R;

import app.popup.OptionsPopup;

import app.ads2.AnalyticsTracker;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import search.ResultCallback;

import app.listeners.PageChangeListener;

import app.listeners.Callback;

public final class CallbackDispatcher implements JsonParser2,
        Transformer,
        Continuation,
        SuccessContinuation,
        OnSuccessListener,
        OnFailureListener,
        OnApplyWindowInsetsListener,
        TabLayoutMediator.TabConfigurationStrategy,
        ResultCallback,
        Callback,
        PageChangeListener {

    /**
     * Read only by apply, read and the two then methods; an instance gives a meaningful result
     * only where its kind matches one of their branches or their default.
     */
    public final int kind;

    public CallbackDispatcher(final int aKind) {
        this.kind = aKind;
    }

    @Override
    public Object apply(final Object object) {
        switch (this.kind) {
            case 2:
                // Kind 2 turns the report into JSON text and returns its UTF-8 bytes.
                return new CrashlyticsReportJsonTransform().reportToJson((CrashlyticsReport) object).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            case 5:
                return ((MessagingClientEventExtension) object).toByteArray();
        }
        // Every kind other than 2 and 5 casts to PerfMetric, so any other object type passed here
        // throws ClassCastException.
        return ((PerfMetric) object).toByteArray();
    }

    @Override
    public Object read(final JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            case 0:
                // Kind 0 parses a session event; every other kind parses a native file entry.
                return LibraryCallbacks.parseSessionEvent(jsonReader);
        }
        return LibraryCallbacks.parseNativeFile(jsonReader);
    }

    // Reports the analytics events for each step of the app rating prompt.
    public static void trackRatingPrompt(int aKind) {
        final Map<String, String> params;
        // Step numbers: 0 and 1 are the two alerts being shown, 2 and 3 are the yes and no answers
        // to the first alert, 6, 7 and 8 are the no, rate and remind-later answers to the second;
        // any other number sends nothing.
        switch (aKind) {
            case 7:
                AnalyticsTracker.sendGaEvent("App Rating Alert", null, "Rate App Alert", "Rate Pressed", 0);
                break;
            case 6:
                AnalyticsTracker.sendGaEvent("App Rating Alert", null, "Rate App Alert", "No Pressed", 0);
                break;
            case 3:
                // Answers to the first alert go to three services: the GA event, a Firebase event
                // and an Amplitude event carrying clicked=negative or positive.
                AnalyticsTracker.sendGaEvent("App Rating Alert", null, "Do You Like App Alert", "No Pressed", 0);
                AnalyticsTracker.logFirebaseEvent("RateAppNegative", null);
                params = Collections.singletonMap("clicked", "negative");
                AnalyticsTracker.logAmplitudeEvent("Rate App", params);
                break;
            case 2:
                AnalyticsTracker.sendGaEvent("App Rating Alert", null, "Do You Like App Alert", "Yes Pressed", 0);
                AnalyticsTracker.logFirebaseEvent("RateAppPositive", null);
                params = Collections.singletonMap("clicked", "positive");
                AnalyticsTracker.logAmplitudeEvent("Rate App", params);
                break;
            case 1:
                AnalyticsTracker.sendGaEvent("App Rating Alert", null, "Rate App Alert Shown", "", 0);
                break;
            case 0:
                AnalyticsTracker.sendGaEvent("App Rating Alert", null, "Do You Like App Alert Shown", "", 0);
                break;
            case 8:
                AnalyticsTracker.sendGaEvent("App Rating Alert", null, "Rate App Alert", "Remind Later Pressed", 0);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Only the system bar insets are read, and of those only the top edge is applied.
        Insets safeInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());

        // The cast requires the view's layout params to be MarginLayoutParams, otherwise it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.topMargin = safeInsets.top;

        view.setLayoutParams(marginLayoutParams);

        // The insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        // Position 0 gets the filters title and every other position gets the history title.
        if (i == 0) {
            tab.setText(R.string.filters_title);
        } else {
            tab.setText(R.string.filters_history_title);
        }
    }

    @Override
    public void accept(OptionsPopup optionsPopup) {
        optionsPopup.dismiss();
    }

    @Override
    public void onFailure(final Exception exception) {
        // Every failure goes to Crashlytics whatever the kind.
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    @Override
    public Object then(final Task task) {
        switch (this.kind) {
            case 3:
                // Kind 3 takes the fallback service result; every other kind takes the bound
                // service result.
                return LibraryCallbacks.fallbackServiceResult(task);
        }
        return LibraryCallbacks.boundServiceResult(task);
    }

    @Override
    public Task then(Object obj) {
        switch (this.kind) {
            case 7:
                // Kind 7 continues after defaults are stored, kind 8 after a plain fetch, and
                // every other kind after a fetch with an interval.
                return LibraryCallbacks.afterDefaultsStored((ConfigContainer) obj);
            case 8:
                return LibraryCallbacks.afterFetch((ConfigFetchHandler.FetchResponse) obj);
        }
        return LibraryCallbacks.afterFetchWithInterval((ConfigFetchHandler.FetchResponse) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        // The pending dynamic link data is not used.
    }

}
