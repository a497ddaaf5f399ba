/*
 * Holds the SimilarMovies reply passed to setResponse; getResponse returns that reference, and a
 * later set replaces it for all callers.
 */
package com.welvibex.android.api.movie;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.movie.SimilarMovies;

public class SimilarMoviesResponseCB extends APIResponseCB<SimilarMovies> {

  private SimilarMovies response;

  public void setResponse(SimilarMovies response) {
    this.response = response;
  }

  @Override
  public SimilarMovies getResponse() {
    return response;
  }
}
