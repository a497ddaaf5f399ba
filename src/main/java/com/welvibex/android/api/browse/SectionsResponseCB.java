/*
 * Stores the Sections reply given to setResponse; getResponse returns it as is, or null if nothing
 * has been set.
 */
package com.welvibex.android.api.browse;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.browse.Sections;

public class SectionsResponseCB extends APIResponseCB<Sections> {

  private Sections response;

  public void setResponse(Sections response) {
    this.response = response;
  }

  @Override
  public Sections getResponse() {
    return response;
  }
}
