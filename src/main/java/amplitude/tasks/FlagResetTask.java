/*
 * Clears one of the client's upload-in-progress flags and starts a new upload: mode 0 clears
 * eventsUploading and calls uploadEvents(false), and any other mode clears uploading and calls
 * uploadEvents(true).
 */
package amplitude.tasks;

import androidx.annotation.NonNull;

/**
 * Clears one of the client's upload flags and starts another upload.
 */
public final class FlagResetTask implements Runnable {

  public final int mode;
  @NonNull public final AmplitudeClient client;

  public FlagResetTask(@NonNull AmplitudeClient client, int mode) {
    this.mode = mode;
    this.client = client;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        client.eventsUploading.set(false);
        client.uploadEvents(false);
        break;

      default:
        client.uploading.set(false);
        client.uploadEvents(true);
        break;
    }
  }
}
