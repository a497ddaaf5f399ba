/*
 * Fetches a page in the background and pulls a direct stream URL out of it for
 * EmbeddedVideoSource. doInBackground downloads the URL given to execute, following at most one
 * 301, 302 or 303 redirect by hand. It returns the body as parsed by ResponseParser, or "Response
 * fails" on any error. onPostExecute runs on the main thread. It dismisses the progress message,
 * looks up the configured source, finds the first quoted url value containing videoplayback, and
 * decodes it. It then passes that value, with the source's Chromecast setting, to
 * onVideoUrlResolved.
 */
package app.data.request;

import android.os.AsyncTask;

import androidx.core.view.inputmethod.a_2;
import androidx.fragment.app.e_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.configuration.Source;

import fa.ParserConfig;
import w7.ResponseParser;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YoutubeUrlFetcher extends AsyncTask {
    /**
     * Holds the EmbeddedVideoSource in its b_2 field. It is set to null once onPostExecute
     * finishes, whichever branch it took.
     */
    public a_2 owner;

    public YoutubeUrlFetcher(a_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onPostExecute(Object obj) {
        // Stays as the result only if URL decoding throws.
        String str = "no decode";
        String str2 = (String) obj;
        EmbeddedVideoSource embeddedVideoSource = (EmbeddedVideoSource) this.owner.b_2;
        embeddedVideoSource.activity.dismissProgress();
        Source source;
        try {
            source = SourcesStorageHolder.INSTANCE.getSourceById(embeddedVideoSource.source.getId());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // If the source lookup fails, nothing is played and onVideoUrlResolved is never
            // called, though the progress message has already been dismissed.
            this.owner = null;
            return;
        }
        // Flag 8 is Pattern.MULTILINE. The pattern needs "url":" followed by a run with no
        // whitespace or quotes that contains videoplayback, then a closing quote. Only group 1,
        // the URL itself, is kept.
        Matcher matcher = Pattern.compile("(?:\"url\":\")([^\\s\"]+videoplayback[^\\s\"]+)(?:\")", 8).matcher(str2);
        if (matcher.find()) {
            String group = matcher.group(1);
            try {
                str = URLDecoder.decode(group, "UTF-8");
                str = str.replace("\\u0026", "&");
            } catch (UnsupportedEncodingException e2) {
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
            embeddedVideoSource.onVideoUrlResolved(source.getChromecast(), str.replace("\\", ""));
        } else {
            // Even with no match the player is still started, with the text "no match" in place of
            // a URL, and the miss is logged.
            embeddedVideoSource.onVideoUrlResolved(source.getChromecast(), "no match");
            e_2.w("Can't play video b/c No Match was found", FirebaseCrashlytics.getInstance());
        }
        this.owner = null;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        String[] strArr = (String[]) objArr;
        String str = "Response fails";
        ResponseParser responseParser = new ResponseParser(9);
        ((ParserConfig) responseParser.config).enabled = false;
        ((ParserConfig) responseParser.config).verbose = true;
        ((ParserConfig) responseParser.config).lenient = true;
        HttpURLConnection httpURLConnection = null;
        try {
            // Only the first execute argument is used, with every "ajax=1&" removed from it.
            httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(strArr[0].replace("ajax=1&", "")).openConnection());
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.addRequestProperty("User-Agent", "Mozilla");
            httpURLConnection.addRequestProperty("Accept", "*/*");
            // The Host header is fixed to m.youtube.com for the first request; the redirected
            // request below uses the Location URL's host instead.
            httpURLConnection.addRequestProperty("Host", "m.youtube.com");
            // Automatic redirects are off, so a redirect is handled by hand below with a new Host
            // header.
            httpURLConnection.setInstanceFollowRedirects(false);
            int responseCode = httpURLConnection.getResponseCode();
            // For any other non-200 code, the same connection's stream is read; for codes 400 and
            // up that read throws and the fallback text is returned.
            if (responseCode != 200) {
                // Follow a single redirect by hand
                if (responseCode == 301 || responseCode == 302 || responseCode == 303) {
                    // A missing Location header makes new URL throw, which also ends in the
                    // fallback text. A second redirect is not followed.
                    String headerField = httpURLConnection.getHeaderField("Location");
                    URL url = new URL(headerField);
                    // The old connection is disconnected before it is replaced; the finally block
                    // disconnects whichever connection is current.
                    httpURLConnection.disconnect();
                    httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.addRequestProperty("User-Agent", "Mozilla");
                    httpURLConnection.addRequestProperty("Accept", "*/*");
                    httpURLConnection.addRequestProperty("Host", url.getHost());
                    httpURLConnection.setInstanceFollowRedirects(false);
                }
            }
            try (InputStreamReader reader = new InputStreamReader(httpURLConnection.getInputStream())) {
                // The reader uses the platform default charset, and the parsed result is turned
                // into a string for onPostExecute.
                return responseParser.parse(reader).build().toString();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // Any failure returns "Response fails", which cannot match the pattern, so
            // onPostExecute takes its no-match branch.
            return str;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
