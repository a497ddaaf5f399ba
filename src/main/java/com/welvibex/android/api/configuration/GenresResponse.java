/*
 * Stores a Genres reply set through setResponse and returns the same object from getResponse, null
 * before any set.
 */
package com.welvibex.android.api.configuration;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.configuration.Genres;

public class GenresResponse extends APIResponseCB<Genres> {

  private Genres response;

  public void setResponse(Genres response) {
    this.response = response;
  }

  @Override
  public Genres getResponse() {
    return response;
  }
}
