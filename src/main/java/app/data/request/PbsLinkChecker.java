/*
 * Issues a GET on the source's android_url off the main thread. A 302 reply with a Location header
 * rewrites the url and notifies the callback. Any other status, or an exception, is logged to
 * Crashlytics and returned as "BrokenLink". onPostExecute runs on the main thread: it dismisses
 * the player's progress, shows an apology dialog for a broken link, and drops the callback.
 */
package app.data.request;

import android.app.AlertDialog;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import app.ads2.AnalyticsTracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.welvibex.android.model.browse.Source;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.BasicHttpContext;

/**
 * Checks for a redirect on the PBS android_url and, when one is returned,
 * replaces the url with the redirect location.
 */
public final class PbsLinkChecker extends AsyncTask<Void, Void, String> {

    public final Source source;
    /**
     * onPostExecute casts parts of this object to BufferingPlayer and to the config Source, so it
     * must be built with both.
     */
    public com.google.android.gms.iid.i_2 callback;

    public PbsLinkChecker(Source source, com.google.android.gms.iid.i_2 callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public String doInBackground(Void[] args) {
        // The same literal is matched case-insensitively in onPostExecute; a null result means no
        // alert is shown.
        String responseError = "BrokenLink";
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("test");
        HttpGet httpGet = new HttpGet(source.getAndroid_url());
        BasicHttpContext context = new BasicHttpContext();
        try {
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpGet, context);
            // Only exactly 302 counts as a redirect; 301 or 200 take the error path.
            if (response.getStatusLine().getStatusCode() == 302) {
                Header[] headers = response.getHeaders("Location");
                // A 302 without a Location header returns null, so the callback is not notified
                // and no alert is shown.
                if (headers == null || headers.length == 0) {
                    return null;
                }
                // With several Location headers, the last one wins.
                source.setAndroid_url(headers[headers.length - 1].getValue());
                // Runs on the background thread, before onPostExecute dismisses the progress.
                callback.n();
                return null;
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Cannot play video. PBS returned " +
                        response.getStatusLine().getStatusCode()));
                return responseError;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("PBS Error :" + source.getAndroid_url(), e));
            return responseError;
        } finally {
            // Runs in finally, so the client is closed on every path, including the early returns.
            httpClient.close();
        }
    }


    @Override
    public void onPostExecute(String response) {
        super.onPostExecute(response);
        com.google.android.gms.iid.i_2 closure = callback;
        ((BufferingPlayer) closure.c).activity.dismissProgress();
        // Progress has already been dismissed for every result; only "BrokenLink" goes on to
        // record an event and show the alert.
        if (response != null) {
            if (response.equalsIgnoreCase("BrokenLink")) {
                // The event label is the config source's id as text.
                AnalyticsTracker.sendGaEvent("Invalid Android Url", null,
                        "PBS Invalid Link Alert Shown",
                        String.valueOf(((com.welvibex.android.model.configuration.Source) closure.b).getId()), 0);
                new AlertDialog.Builder(((BufferingPlayer) closure.c).activity)
                        .setTitle("Sorry!")
                        .setMessage("We're sorry. This particular video cannot play on" +
                                " your mobile device. Please accept our deepest apologies.")
                        .setPositiveButton("OK", new DialogButtonListener(0))
                        .show();
            }
        }
        // Clearing the field ends this task's reference to the player and the source.
        callback = null;
    }

}
