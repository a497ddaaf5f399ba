/*
 * Records how far a successful upload got and clears the uploading flag. It then either posts
 * another task when more than 30 items are pending or, at 30 or fewer, resets sizeLimited to false
 * and batchSize to 100. Negative ids are not saved.
 */
package amplitude.tasks;

import androidx.annotation.NonNull;

/**
 * Applies a successful upload and starts the next one while more than 30 events remain.
 */
public final class SessionUpdateTask implements Runnable {

  @NonNull public final AmplitudeClient client;
  public final long lastEventId;
  public final long lastIdentifyId;

  public SessionUpdateTask(
      @NonNull AmplitudeClient client, long lastEventId, long lastIdentifyId) {
    this.client = client;
    this.lastEventId = lastEventId;
    this.lastIdentifyId = lastIdentifyId;
  }

  @Override
  public final void run() {
    if (lastEventId >= 0) {
      client.database.saveLastEventId(lastEventId);
    }
    if (lastIdentifyId >= 0) {
      client.database.saveLastIdentifyId(lastIdentifyId);
    }

    client.uploading.set(false);
    if (client.database.getPendingCount() > 30) {
      client.taskHandler.ensureStarted();
      client.taskHandler.handler.post(new SearchTask(this, 0));
    } else {
      client.sizeLimited = false;
      client.batchSize = 100;
    }
  }
}
