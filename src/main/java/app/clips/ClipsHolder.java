package app.clips;

import app.lib.call.ApiCall;

/**
 * Holds the pending clips request.
 */
public final class ClipsHolder {
  public ApiCall pendingRequest;
}
