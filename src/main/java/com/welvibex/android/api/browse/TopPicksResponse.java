/*
 * Stores a TopPicks reply set by setResponse and returns it from getResponse, null until the first
 * set.
 */
package com.welvibex.android.api.browse;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.browse.TopPicks;

public class TopPicksResponse extends APIResponseCB<TopPicks> {

  private TopPicks response;

  public void setResponse(TopPicks response) {
    this.response = response;
  }

  @Override
  public TopPicks getResponse() {
    return this.response;
  }
}
