/*
 * Changes every OkHttp request before it is sent and records parts of each exchange. It adds query
 * parameters for a time-based MD5 signature, the platform and a device id. It also adds Accept,
 * User-Agent and Content-Type headers and, when the user is logged in, the stored auth cookie.
 * After the request proceeds, it saves any cookies set by the response as the new auth cookie
 * string and logs the request URL and the full response text to Crashlytics. It then builds a new
 * response body, because reading the original body consumes its stream.
 */
package app.lib.task;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.StorageHolder;

import app.ads2.ThemeColors;
import app.callbacks.DeviceIdentifiers;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import java.io.IOException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.io.UnsupportedEncodingException;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;

public final class ApiLoggingInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        String signature;
        StringBuilder mediaTypeBuilder;
        Request request = chain.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        String baseUrl = DeviceIdentifiers.tokenSalt;
        String apiKey = DeviceIdentifiers.apiKey;
        // The payload is the API key followed by the current Unix time in whole seconds, so the
        // signature changes once per second; a clock of 12345678 ms adds the suffix 12345.
        String payload = apiKey + (System.currentTimeMillis() / 1000);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(payload.getBytes("UTF-8"));
            Formatter formatter = new Formatter();
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                // Each byte becomes two lowercase hex digits; Formatter treats a negative Byte as
                // unsigned for %x, so -1 gives ff and the 16-byte digest gives 32 characters.
                formatter.format("%02x", new Object[]{Byte.valueOf(digest[i])});
            }
            signature = formatter.toString();
            urlBuilder.addQueryParameter("api_key", signature);
            urlBuilder.addQueryParameter("device", DeviceIdentifiers.getPlatform());
            urlBuilder.addQueryParameter("uuid", DeviceIdentifiers.getDeviceId(2));
            HttpUrl url = urlBuilder.build();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.url(url);
            requestBuilder.addHeader("Accept", "application/json");
            String userAgent = ThemeColors.userAgent;
            requestBuilder.addHeader("User-Agent", userAgent);
            requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            if (StorageHolder.INSTANCE.isLoggedIn()) {
                // Sends an empty cookie value when no cookie has been stored.
                requestBuilder.addHeader("Cookie", LocalPrefsHolder.instance.getPrefString("auth_cookie", ""));
            }
            Request signedRequest = requestBuilder.build();
            String requestUrl = signedRequest.url().toString();
            FirebaseCrashlytics.getInstance().log(requestUrl);
            FirebaseCrashlytics.getInstance().setCustomKey("last_api_request", requestUrl);
            Response response = chain.proceed(signedRequest);
            // Cookies are parsed against the signed URL, so their domain and path rules apply to
            // the host that was actually requested.
            List cookies = Cookie.parseAll(url, response.headers());
            if (!cookies.isEmpty()) {
                StringBuilder cookieBuilder = new StringBuilder();
                Iterator it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie cookie = (Cookie) it.next();
                    cookieBuilder.append(cookie.name());
                    cookieBuilder.append('=');
                    cookieBuilder.append(cookie.value());
                    cookieBuilder.append(';');
                }
                // Stored as name=value; pairs, for example a=1;b=2;, and this replaces the
                // previous value entirely, but only when the response sets at least one cookie.
                LocalPrefsHolder.instance.putPrefString("auth_cookie", cookieBuilder.toString());
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                Log.d("network:response", "body is null");
                // With no body there is nothing to log or rebuild, so the original response is
                // returned as it is.
                return response;
            }
            // string() reads and closes the body, so a new body must be attached before the
            // response is returned.
            String body = responseBody.string();
            FirebaseCrashlytics.getInstance().log(body);
            FirebaseCrashlytics.getInstance().setCustomKey("last_api_response", body);
            Response.Builder responseBuilder = response.newBuilder();
            MediaType mediaType = responseBody.contentType();
            Charset defaultCharset = StandardCharsets.UTF_8;
            if (mediaType != null) {
                String charsetName = null;
                try {
                    // Uses the declared charset when there is one; with none declared,
                    // forName(null) throws IllegalArgumentException, as does an unsupported name,
                    // and the catch leads to the UTF-8 branch.
                    Charset declared = mediaType.charset();
                    String declaredCharset = declared != null ? declared.name() : null;
                    if (declaredCharset != null) {
                        charsetName = declaredCharset;
                    }
                    defaultCharset = Charset.forName(charsetName);
                } catch (IllegalArgumentException ignored) {
                    defaultCharset = null;
                }
                // Falls back to UTF-8 and adds charset=utf-8 to the media type so that the bytes
                // and the declared encoding agree; if that text does not parse, the media type is
                // dropped.
                if (defaultCharset == null) {
                    mediaTypeBuilder = new StringBuilder();
                    mediaTypeBuilder.append(mediaType);
                    mediaTypeBuilder.append("; charset=utf-8");
                    String mediaTypeText = mediaTypeBuilder.toString();
                    defaultCharset = StandardCharsets.UTF_8;
                    mediaType = null;
                    try {
                        mediaType = MediaType.get(mediaTypeText);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
            Buffer buffer = new Buffer();
            // Encodes the string again in the chosen charset; size is the encoded byte count,
            // which can be larger than the string length for multibyte text.
            buffer.writeString(body, 0, body.length(), defaultCharset);
            long size = buffer.size();
            responseBuilder.body(ResponseBody.create(mediaType, size, buffer));
            return responseBuilder.build();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
