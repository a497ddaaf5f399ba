/*
 * Holds a Networks reply passed to setResponse and returns it from getResponse, overriding the
 * accessor declared by APIResponseCB.
 */
package com.welvibex.android.api.configuration;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.configuration.Networks;

public class NetworksResponse extends APIResponseCB<Networks> {

  private Networks response;

  public void setResponse(Networks response) {
    this.response = response;
  }

  @Override
  public Networks getResponse() {
    return response;
  }
}
