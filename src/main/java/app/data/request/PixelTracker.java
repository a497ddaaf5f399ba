package app.data.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import app.ads2.ThemeColors;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fires a tracking pixel or postback URL (a source's tracking pixel, a premium signup postback):
 * one GET request in the background whose answer is not used. A reference id, when given, goes
 * with the request as the reference_id parameter.
 */
public final class PixelTracker {
    private static final OkHttpClient client = new OkHttpClient();

    private PixelTracker() {
    }

    public static void fire(Context context, String url, String referenceId) {
        HttpUrl pixelUrl = HttpUrl.parse(url);
        if (pixelUrl == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Bad pixel URL: " + url));
            return;
        }
        if (!TextUtils.isEmpty(referenceId)) {
            pixelUrl = pixelUrl.newBuilder().addQueryParameter("reference_id", referenceId).build();
        }
        Request.Builder request = new Request.Builder().url(pixelUrl);
        if (ThemeColors.userAgent != null) {
            request.header("User-Agent", ThemeColors.userAgent);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
