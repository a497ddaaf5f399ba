/*
 * Turns a Retrofit callback into two results, onRequestSuccess and onRequestFailure, by first
 * handling transport failures and then the meta code in the response body. The body must be an
 * APIResponseCB. Code 200 passes the whole body to onRequestSuccess; 401, and a 400 carrying the
 * message user not logged in, become NotLoggedInException; other 400s become BadRequestException;
 * any other code is recorded in Crashlytics and reported as ApiErrorException. Calling prepare
 * before the request starts a timer and turns on a Network Operation analytics event that measures
 * the round trip.
 */
package app.lib.task;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.JsonParseException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.api.ApiErrorException;
import com.welvibex.android.api.BadRequestException;
import com.welvibex.android.api.Meta;
import com.welvibex.android.api.NotLoggedInException;
import com.welvibex.android.api.NullResponseException;
import com.welvibex.android.api.RequestCancelledException;
import com.welvibex.android.data.storage.StorageHolder;

import app.ads2.AnalyticsTracker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.SocketTimeoutException;

public abstract class ApiCallback<T> implements Callback {
    /**
     * Set only by prepare; while it is null, onResponse sends no timing event.
     */
    private String basePath;
    /**
     * When false, a 200 response with a null inner payload is recorded in Crashlytics, but success
     * is still reported.
     */
    private final boolean nullResponseAllowed;
    private long requestTime;

    public ApiCallback() {
        this.nullResponseAllowed = false;
    }

    public abstract void onRequestFailure(Throwable error);

    public abstract void onRequestSuccess(T result);

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        // Cancellation is checked first, so a cancelled call is reported as
        // RequestCancelledException with no timeout or parse logging.
        if (call.isCanceled()) {
            onRequestFailure(new RequestCancelledException(t.getMessage()));
            return;
        }
        if (t instanceof SocketTimeoutException) {
            AnalyticsTracker.sendGaEvent("API Timeout", null, call.request().url().toString(), "SocketTimeoutException", 0);
        } else if (t instanceof JsonParseException) {
            FirebaseCrashlytics.getInstance().recordException(new ApiErrorException("Malformed JSON for " + call.request().url(), t));
        }
        onRequestFailure(t);
    }

    // Used for requests whose response payload may be empty.
    public ApiCallback(int marker) {
        // The marker value is ignored; only the choice of constructor decides that empty payloads
        // are allowed.
        this.nullResponseAllowed = true;
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        String loginState;
        long currentTimeMillis = System.currentTimeMillis();
        String path = this.basePath;
        if (path != null) {
            if (StorageHolder.INSTANCE.isLoggedIn()) {
                loginState = "Logged In";
            } else {
                loginState = "Not Logged In";
            }
            // Sends the time since prepare in milliseconds, cast to int; prepare at 1000 and a
            // response at 1350 report 350.
            AnalyticsTracker.sendGaEvent("Network Operation", null, path, loginState, (int) (currentTimeMillis - this.requestTime));
        }
        Object body = response.body();
        // A null body also covers non-2xx HTTP responses, because Retrofit places error payloads
        // in errorBody rather than in body.
        if (body == null) {
            onRequestFailure(new NullResponseException("APICallback: response body is NULL"));
        } else if (!(body instanceof APIResponseCB)) {
            onRequestFailure(new IllegalArgumentException("APICallback: requested result type is not APIResponseCB"));
        } else {
            APIResponseCB apiResponseCB = (APIResponseCB) body;
            Meta meta = apiResponseCB.getMeta();
            if (meta == null) {
                onRequestFailure(new ApiErrorException("No meta in response"));
                return;
            }
            int code = meta.getCode();
            if (200 == code) {
                if (apiResponseCB.getResponse() == null && !this.nullResponseAllowed) {
                    FirebaseCrashlytics.getInstance().recordException(new NullPointerException("Null body response for " + call.request().url()));
                }
                // The whole APIResponseCB body is passed on, not its inner response; because the
                // cast is unchecked, a mismatch with T only shows where the subclass uses the
                // result.
                onRequestSuccess((T) body);
            } else if (401 == code) {
                onRequestFailure(new NotLoggedInException(meta.getMessage()));
            } else if (400 == code) {
                // The message must match this text exactly; any other 400 message becomes
                // BadRequestException.
                if (meta.getMessage().equals("user not logged in")) {
                    onRequestFailure(new NotLoggedInException(meta.getMessage()));
                } else {
                    onRequestFailure(new BadRequestException(meta.getMessage()));
                }
            } else {
                // Only the exception sent to Crashlytics carries the URL; the subclass receives
                // just the server message.
                ApiErrorException apiErrorException = new ApiErrorException("API Failure: " + meta.getMessage() + "for URL: " + call.request().url());
                FirebaseCrashlytics.getInstance().recordException(apiErrorException);
                onRequestFailure(new ApiErrorException(meta.getMessage()));
            }
        }
    }

    /**
     * Call this just before the request is sent so that the timestamp marks its start; basePath
     * becomes the label of the analytics event.
     */
    public void prepare(String basePath) {
        this.requestTime = System.currentTimeMillis();
        this.basePath = basePath;
    }
}
