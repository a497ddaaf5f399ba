/*
 * Stores the Clips reply passed to setResponse and returns it unchanged from getResponse, the
 * accessor APIResponseCB declares.
 */
package com.welvibex.android.api.clip;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.clip.Clips;

public class ClipsResponseCB extends APIResponseCB<Clips> {

  private Clips response;

  public void setResponse(Clips response) {
    this.response = response;
  }

  @Override
  public Clips getResponse() {
    return response;
  }
}
