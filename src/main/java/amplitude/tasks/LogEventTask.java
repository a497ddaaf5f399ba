/*
 * Captures one event's type, property objects, groups and timestamp at construction and forwards
 * them to logEventInternal when run.
 */
package amplitude.tasks;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Generates log events.
 */
public final class LogEventTask implements Runnable {

  @NonNull public final AmplitudeClient client;
  @NonNull public final String eventType;
  @Nullable public final JSONObject eventProperties;
  @Nullable public final JSONObject apiProperties;
  @Nullable public final JSONObject userProperties;
  @Nullable public final JSONObject groups;
  public final long timestamp;
  public final boolean outOfSession;

  public LogEventTask(
      @NonNull AmplitudeClient client,
      @NonNull String eventType,
      @Nullable JSONObject eventProperties,
      @Nullable JSONObject userProperties,
      @Nullable JSONObject groups,
      long timestamp) {
    this.client = client;
    this.eventType = eventType;
    this.eventProperties = eventProperties;
    // The constructor always fixes apiProperties to null and outOfSession to false, so each call
    // passes null API properties and outOfSession false.
    this.apiProperties = null;
    this.userProperties = userProperties;
    this.groups = groups;
    this.timestamp = timestamp;
    this.outOfSession = false;
  }

  @Override
  public final void run() {
    // TextUtils.isEmpty is true for both a null and a zero-length key, so an unset or cleared key
    // drops the event without logging it.
    if (TextUtils.isEmpty(client.apiKey)) {
      return;
    }

    client.logEventInternal(
            eventType, eventProperties, apiProperties, userProperties, groups, timestamp, outOfSession
    );
  }
}
