/*
 * Holds a ShowBrowses reply set through setResponse and returns it from getResponse, overriding
 * the typed accessor of APIResponseCB.
 */
package com.welvibex.android.api.browse;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.browse.ShowBrowses;

public class ShowBrowsesResponseCB extends APIResponseCB<ShowBrowses> {

  private ShowBrowses response;

  public void setResponse(ShowBrowses response) {
    this.response = response;
  }

  @Override
  public ShowBrowses getResponse() {
    return response;
  }
}
