/*
 * Keeps an ABTest reply given to setResponse; getResponse returns that reference, or null if no
 * reply has been set.
 */
package com.welvibex.android.api.configuration;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.configuration.ABTest;

public class ABTestResponse extends APIResponseCB<ABTest> {
  private ABTest response;

  public void setResponse(ABTest response) {
    this.response = response;
  }

  @Override
  public ABTest getResponse() {
    return response;
  }
}
