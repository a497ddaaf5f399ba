package app.lib.task;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.datatransport.runtime.scheduling.persistence.a_2;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.StorageHolder;

import app.ads2.ThemeColors;
import app.callbacks.DeviceIdentifiers;
import chain.Chain;
import headers.HeadersBuilder;

import http.Cookie;
import http.HttpUrl;
import http.HttpUrlBuilder;
import http.Interceptor;
import http.MediaType;
import http.RealResponseBody;
import http.Request;
import http.Response;
import http.ResponseBody;
import http.ResponseBuilder;

import io.Buffer;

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
    public final Response intercept(Chain chain) {
        String signature;
        StringBuilder mediaTypeBuilder;
        Request request = chain.request;
        HttpUrlBuilder urlBuilder = request.url.newBuilder();
        String baseUrl = DeviceIdentifiers.baseUrl;
        String apiKey = DeviceIdentifiers.apiKey;
        String payload = apiKey + (System.currentTimeMillis() / 1000);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(payload.getBytes("UTF-8"));
            Formatter formatter = new Formatter();
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                formatter.format("%02x", new Object[]{Byte.valueOf(digest[i])});
            }
            signature = formatter.toString();
            urlBuilder.addQueryParameter("api_key", signature);
            urlBuilder.addQueryParameter("device", DeviceIdentifiers.getPlatform());
            urlBuilder.addQueryParameter("uuid", DeviceIdentifiers.getDeviceId(2));
            HttpUrl url = urlBuilder.build();
            a_2 requestBuilder = new a_2(request);
            requestBuilder.m(url);
            ((HeadersBuilder) requestBuilder.d_2).add("Accept", "application/json");
            String userAgent = ThemeColors.userAgent;
            ((HeadersBuilder) requestBuilder.d_2).add("User-Agent", userAgent);
            ((HeadersBuilder) requestBuilder.d_2).add("Content-Type", "application/x-www-form-urlencoded");
            if (StorageHolder.INSTANCE.isLoggedIn()) {
                ((HeadersBuilder) requestBuilder.d_2).add("Cookie", LocalPrefsHolder.INSTANCE.getString("auth_cookie", ""));
            }
            Request signedRequest = requestBuilder.b();
            String requestUrl = signedRequest.url.urlString;
            FirebaseCrashlytics.getInstance().log(requestUrl);
            FirebaseCrashlytics.getInstance().setCustomKey("last_api_request", requestUrl);
            Response response = chain.proceed(signedRequest);
            List cookies = Cookie.parseAll(url, response.headers);
            if (!cookies.isEmpty()) {
                StringBuilder cookieBuilder = new StringBuilder();
                Iterator it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie cookie = (Cookie) it.next();
                    cookieBuilder.append(cookie.name);
                    cookieBuilder.append('=');
                    cookieBuilder.append(cookie.value);
                    cookieBuilder.append(';');
                }
                LocalPrefsHolder.INSTANCE.putString("auth_cookie", cookieBuilder.toString());
            }
            ResponseBody responseBody = response.body;
            if (responseBody == null) {
                Log.d("network:response", "body is null");
                return response;
            }
            String body = responseBody.string();
            FirebaseCrashlytics.getInstance().log(body);
            FirebaseCrashlytics.getInstance().setCustomKey("last_api_response", body);
            ResponseBuilder responseBuilder = new ResponseBuilder(response);
            MediaType mediaType = responseBody.contentType();
            Charset defaultCharset = StandardCharsets.UTF_8;
            if (mediaType != null) {
                String charsetName = null;
                try {
                    String declaredCharset = mediaType.charset;
                    if (declaredCharset != null) {
                        charsetName = declaredCharset;
                    }
                    defaultCharset = Charset.forName(charsetName);
                } catch (IllegalArgumentException ignored) {
                    defaultCharset = null;
                }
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
            buffer.writeString(body, 0, body.length(), defaultCharset);
            long size = buffer.size;
            responseBuilder.body = new RealResponseBody(mediaType, size, buffer);
            return responseBuilder.build();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
