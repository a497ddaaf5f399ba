package kotlin.jvm.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.api.APIResponse;
import com.welvibex.android.api.ApiErrorException;
import com.welvibex.android.api.BadRequestException;
import com.welvibex.android.api.Meta;
import com.welvibex.android.api.NotLoggedInException;
import com.welvibex.android.api.NullResponseException;
import com.welvibex.android.data.storage.StorageHolder;

import java.util.List;

import app.ads2.AnalyticsTracker;
import retrofit2.Response;

/**
 * Static helpers: the check of a finished API response, joining list values, opening the app's
 * store page, and the marker that stands for a null state value.
 */
public final class k_2 {

    /** Stands for null where a state holder cannot hold null. */
    public static final Object b_2 = new Object() {
        @Override
        public String toString() {
            return "NULL";
        }
    };

    private k_2() {
    }

    /**
     * Checks a finished API response. With a start time the request is first reported as the
     * callback path does (path, login state and duration); path overrides the request's own path.
     * nullDataAllowed is true where the caller never reads the payload. An unsuccessful envelope
     * throws the same exceptions the callback path reports.
     */
    public static void f(Response<?> response, boolean nullDataAllowed, String path, Long startMillis)
            throws NullResponseException, ApiErrorException, NotLoggedInException, BadRequestException {
        String requestPath = path != null ? path : response.raw().request().url().encodedPath();
        if (startMillis != null) {
            long duration = System.currentTimeMillis() - startMillis;
            String loginState = StorageHolder.INSTANCE.isLoggedIn() ? "Logged In" : "Not Logged In";
            AnalyticsTracker.sendGaEvent("Network Operation", null, requestPath, loginState, (int) duration);
        }

        Object body = response.body();
        if (body == null) {
            throw new NullResponseException("Response body is NULL for " + requestPath);
        }
        if (!(body instanceof APIResponse)) {
            throw new IllegalArgumentException("Response body is not an APIResponse for " + requestPath);
        }
        Meta meta = ((APIResponse) body).getMeta();
        if (meta == null) {
            throw new ApiErrorException("No meta in response");
        }
        int code = meta.getCode();
        if (200 == code) {
            if (!nullDataAllowed && ((APIResponse) body).getData() == null) {
                FirebaseCrashlytics.getInstance().recordException(new NullPointerException("Null body response for " + requestPath));
            }
        } else if (401 == code) {
            throw new NotLoggedInException(meta.getMessage());
        } else if (400 == code) {
            if ("user not logged in".equals(meta.getMessage())) {
                throw new NotLoggedInException(meta.getMessage());
            }
            throw new BadRequestException(meta.getMessage());
        } else {
            FirebaseCrashlytics.getInstance().recordException(new ApiErrorException("API Failure: " + meta.getMessage() + " for path: " + requestPath));
            throw new ApiErrorException(meta.getMessage());
        }
    }

    /** The values joined with commas, e.g. "3,17,42"; an empty list gives "". */
    public static String t(List<?> values) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object value : values) {
            if (!first) {
                builder.append(",");
            }
            builder.append(value);
            first = false;
        }
        return builder.toString();
    }

    /** Opens the app's page in the store app, or in the browser when no store app is there. */
    public static void u(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
