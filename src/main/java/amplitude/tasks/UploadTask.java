/*
 * Sends one batch of serialized events to client.url as a POST form and reacts to the server's
 * reply. The form carries an API version, the key, the events, the upload time and a hex checksum
 * over those values. A "success" body posts a SessionUpdateTask and leaves the uploading flag for
 * that task to clear, and a 413 response shrinks the batch and posts a FlagResetTask. Every other
 * outcome, including caught exceptions, only logs and clears uploading at the end.
 */
package amplitude.tasks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.common.reflect.n0_2;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import hash.Digest;

import http.FormBody;
import http.HttpCall;
import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads queued events to the server.
 */
public final class UploadTask implements Runnable {

  private static final String TAG = "com.amplitude.api.AmplitudeClient";

  @NonNull public final AmplitudeClient client;
  @NonNull public final String events;
  public final long lastEventId;
  public final long lastIdentifyId;

  public UploadTask(
      @NonNull AmplitudeClient client,
      @NonNull String events,
      long lastEventId,
      long lastIdentifyId) {
    this.client = client;
    this.events = events;
    this.lastEventId = lastEventId;
    this.lastIdentifyId = lastIdentifyId;
  }

  @Override
  public final void run() {
    // close stays false unless the upload succeeds, and it decides whether uploading is cleared
    // here at the end or later by SessionUpdateTask.
    boolean close = false;

    HttpClient httpClient = client.httpClient;
    String events = this.events;
    long upToEventId = this.lastEventId;
    long upToIdentifyId = this.lastIdentifyId;

    AtomicBoolean uploading = client.uploading;
    String apiVersionString = "2";
    String timestampString = "" + System.currentTimeMillis();
    FormBody formBody;
    String checksumString;

    try { // Checksum
      // The checksum covers version, key, events and upload time, concatenated in that order with
      // no separators.
      String checksumData = apiVersionString + client.apiKey + events + timestampString;
      byte[] checksum = new Digest().digest(checksumData.getBytes("UTF-8"));
      char[] hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
      char[] hexChars = new char[checksum.length * 2];

      for (int j = 0; j < checksum.length; j++) {
        // Each byte becomes two lowercase hex characters, high nibble first; for example, byte
        // 0xA3 gives v = 163, 163 >>> 4 = 10 ('a') and 163 & 0x0F = 3, so the result is "a3".
        int v = checksum[j] & 0xFF;
        hexChars[j * 2] = hexDigits[v >>> 4];
        hexChars[j * 2 + 1] = hexDigits[v & 0x0F];
      }

      checksumString = new String(hexChars);
    } catch (UnsupportedEncodingException e) {
      String exceptionString = e.toString();
      Log.e(TAG, exceptionString);

      // If UTF-8 is unsupported the form is still sent, with an empty checksum field.
      checksumString = "";
    }

    { // Form body
      n0_2 bodyBuilder = new n0_2(24);
      bodyBuilder.c("v", apiVersionString);
      bodyBuilder.c("client", client.apiKey);
      bodyBuilder.c("e", events);
      bodyBuilder.c("upload_time", timestampString);
      bodyBuilder.c("checksum", checksumString);

      formBody = new FormBody((List) bodyBuilder.c, (List) bodyBuilder.b);
    }

    HttpRequest request;

    try { // Request
      com.google.android.datatransport.runtime.scheduling.persistence.a_2 builder
              = new com.google.android.datatransport.runtime.scheduling.persistence.a_2(9);
      builder.l(client.url);
      builder.i("POST", formBody);
      request = builder.b();
    } catch (IllegalArgumentException e) {
      String exceptionMessage = e.toString();
      Log.e(TAG, exceptionMessage);

      // A request that cannot be built clears the uploading flag before returning, since the final
      // clear below is never reached.
      uploading.set(false);
      return;
    }

    // Perform request
    try
    {
      HttpResponse response = FirebasePerfOkHttpClient.execute(
              HttpCall.create(httpClient, request, false)
      );

      String responseBody = response.body.string();

      // The body text decides the outcome first, and the status code is checked for 413 only after
      // no known body string has matched.
      boolean success = responseBody.equals("success");

      if (success) {
        close = true;

        client.taskHandler.ensureStarted();
        client.taskHandler.handler.post(new SessionUpdateTask(client, upToEventId, upToIdentifyId));
      } else if (responseBody.equals("invalid_api_key")) {
        Log.e(TAG, "Invalid API key, make sure your API key is correct in initialize()");
      } else if (responseBody.equals("bad_checksum")) {
        Log.w(TAG, "Bad checksum, post request was mangled in transit, will attempt to reupload later");
      } else if (responseBody.equals("request_db_write_failed")) {
        Log.w(TAG, "Couldn't write to request database on server, will attempt to reupload later");
      } else if (response.code == 413) {
        // When the batch is already down to a single item and is still too large, the events and
        // identifies up to each non-negative sent id are deleted.
        if (client.sizeLimited && (client.batchSize == 1)) {
          if (upToEventId >= 0) {
            client.database.removeEventsUpTo(upToEventId);
          }

          if (upToIdentifyId >= 0) {
            client.database.removeIdentifysUpTo(upToIdentifyId);
          }
        }

        client.sizeLimited = true;
        // The new size is half of the smaller of the stored event count and the current batch
        // size, rounded up: with 250 events and batchSize 100 it becomes ceil(100 / 2.0) = 50, and
        // a batchSize of 1 stays at 1 while any event remains.
        client.batchSize = (int) Math.ceil(Math.min((int) client.database.getEventCount(), client.batchSize) / 2.0);

        Log.w(TAG, "Request too large, will decrease size and attempt to reupload");
        client.taskHandler.ensureStarted();
        // FlagResetTask with mode 1 clears uploading and calls uploadEvents(true) to retry with
        // the smaller batch.
        client.taskHandler.handler.post(new FlagResetTask(client, 1));
      } else {
        Log.w(TAG, "Upload failed, " + responseBody + ", will attempt to reupload later");
      }
    } catch (ConnectException e) {
      // Connection failures are not logged.
    } catch (UnknownHostException e) {
      // Connection failures are not logged.
    } catch (IOException e) {
      Log.e(TAG, e.toString());
    } catch (AssertionError e) {
      Log.e(TAG, "Exception:", e);
    } catch (Exception e) {
      Log.e(TAG, "Exception:", e);
    }

    if (!close) {
      // Only the success path skips this step, leaving uploading set until SessionUpdateTask
      // clears it.
      uploading.set(false);
    }
  }
}
