/*
 * Holds a UserAttributes reply set through setResponse and returns it from getResponse, null until
 * setResponse runs.
 */
package com.welvibex.android.api.browse;

import com.welvibex.android.api.APIResponseCB;

public class UserAttributesResponse extends APIResponseCB<UserAttributes> {

  private UserAttributes response;

  public void setResponse(UserAttributes response) {
    this.response = response;
  }

  @Override
  public UserAttributes getResponse() {
    return response;
  }
}
