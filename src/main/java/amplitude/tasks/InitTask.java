/*
 * Performs one-time client setup: it prepares the context, database, HTTP client and device info,
 * then loads persisted user, opt-out, session, sequence and event-tracking values into the client.
 * Nothing happens when client.initialized is already true. The flag is set only after every step
 * has succeeded, so a CursorWindowAllocationException leaves the client uninitialized and instead
 * clears apiKey on the amplitude instance.
 */
package amplitude.tasks;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amplitude.api.CursorWindowAllocationException;

import http.HttpClient;

/**
 * Initializes the client in the background.
 */
public final class InitTask implements Runnable {

  private static final String TAG = "com.amplitude.api.AmplitudeClient";

  @NonNull public final AmplitudeClient client;

  @NonNull public final Context context;

  @Nullable public final String userId;
  @NonNull public final AmplitudeClient amplitude;

  public InitTask(
      @NonNull AmplitudeClient client,
      @NonNull Context context,
      @NonNull AmplitudeClient amplitude) {
    this.client = client;
    this.context = context;
    this.userId = null;
    this.amplitude = amplitude;
  }

  @Override
  public final void run() {
    Context context = this.context;
    AmplitudeClient amplitude = this.amplitude;

    AmplitudeClient client = this.client;

    if (!client.initialized) {
      try {
        AmplitudeClient.initContext(context);
        AmplitudeClient.initDatabase(context);
        client.httpClient = new HttpClient();
        AmplitudeClient.initDeviceInfo(client);

        if (userId != null) {
          amplitude.userId = userId;
          client.database.putValue("user_id", userId);
        } else {
          amplitude.userId = client.database.getValue("user_id");
        }

        {
          Long optOut = client.database.getLongValue("opt_out");
          // The client counts as opted out only when the stored value is exactly 1; a missing
          // value or any other number leaves optedOut false.
          client.optedOut = optOut != null && optOut == 1;
        }

        client.previousSessionId = AmplitudeClient.readLongFromDb(client, "previous_session_id", -1);
        {
          long previousSessionId = client.previousSessionId;

          // A stored previous session id of 0 or more resumes that session, while a negative one,
          // such as the -1 passed when reading it, leaves sessionId unchanged.
          if (previousSessionId >= 0) {
            client.sessionId = previousSessionId;
          }
        }

        client.sequenceNumber = AmplitudeClient.readLongFromDb(client, "sequence_number", 0);

        client.lastEventId = AmplitudeClient.readLongFromDb(client, "last_event_id", -1);
        client.lastIdentifyId = AmplitudeClient.readLongFromDb(client, "last_identify_id", -1);
        client.lastEventTime = AmplitudeClient.readLongFromDb(client, "last_event_time", -1);

        client.initialized = true;
      } catch (CursorWindowAllocationException exception) {
        String message = String.format("Failed to initialize Amplitude SDK due to: %s", exception.getMessage());
        Log.e(TAG, message);

        // A null apiKey makes any LogEventTask whose client is this instance return without
        // logging.
        amplitude.apiKey = null;
      }
    }
  }
}
