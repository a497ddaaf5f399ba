package app.lib.call;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The call the API service hands out for each non-suspend endpoint. It sends its request through
 * the Retrofit call it wraps, and hands the reply to the callback on the main thread, as Retrofit
 * does on Android, because the callbacks update views. A call cancelled before its reply is
 * handed on reports a failure instead.
 */
public final class ApiCall<T> implements Call<T> {

    private final Call<T> delegate;

    public ApiCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Takes any callback, so one ApiCallback serves calls of every response type; the response
     * type it receives is the one this call was declared with.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void enqueue(final Callback callback) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                mainThread.post(() -> {
                    if (delegate.isCanceled()) {
                        callback.onFailure(ApiCall.this, new IOException("Canceled"));
                    } else {
                        callback.onResponse(ApiCall.this, response);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                mainThread.post(() -> callback.onFailure(ApiCall.this, t));
            }
        });
    }

    @Override
    public Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public ApiCall<T> clone() {
        return new ApiCall<>(delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    /**
     * Lets service methods return ApiCall: wraps the call Retrofit makes for such a method.
     */
    public static final class AdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != ApiCall.class) {
                return null;
            }
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, ApiCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public ApiCall<Object> adapt(Call<Object> call) {
                    return new ApiCall<>(call);
                }
            };
        }
    }
}
