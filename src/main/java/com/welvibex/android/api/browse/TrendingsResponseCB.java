/*
 * Holds the Trendings reply given to setResponse and returns that same object from getResponse,
 * overriding the APIResponseCB accessor.
 */
package com.welvibex.android.api.browse;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.browse.Trendings;

public class TrendingsResponseCB extends APIResponseCB<Trendings> {

  private Trendings response;

  public void setResponse(Trendings response) {
    this.response = response;
  }

  @Override
  public Trendings getResponse() {
    return response;
  }
}
