/*
 * Holds the ABTestSettings reply passed to setResponse and returns it from getResponse, overriding
 * the typed accessor that APIResponseCB declares.
 */
package com.welvibex.android.api.configuration;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.configuration.ABTestSettings;

public class ABTestSettingsResponseCB extends APIResponseCB<ABTestSettings> {

  private ABTestSettings response;

  public void setResponse(ABTestSettings response) {
    this.response = response;
  }

  @Override
  public ABTestSettings getResponse() {
    return response;
  }
}
