/*
 * Stores an Activities reply set through setResponse and returns it from getResponse, which
 * overrides the APIResponseCB accessor.
 */
package com.welvibex.android.api.myfeed;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.myfeed.Activities;

public class ActivitiesResponseCB extends APIResponseCB<Activities> {

  private Activities response;

  @Override
  public Activities getResponse() {
    return response;
  }

  public void setResponse(Activities response) {
    this.response = response;
  }
}
