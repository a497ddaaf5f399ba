/*
 * Stores the Sources reply set by setResponse and returns that same reference from getResponse, or
 * null when unset.
 */
package com.welvibex.android.api.configuration;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.configuration.Sources;

public class SourcesResponseCB extends APIResponseCB<Sources> {

  private Sources response;

  public void setResponse(Sources response) {
    this.response = response;
  }

  @Override
  public Sources getResponse() {
    return response;
  }
}
