/*
 * Keeps a Movie reply given to setResponse and returns it unchanged from getResponse, null until
 * first set.
 */
package com.welvibex.android.api.movie;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.movie.Movie;

public class MovieResponseCB extends APIResponseCB<Movie> {

  private Movie response;

  public void setResponse(Movie response) {
    this.response = response;
  }

  @Override
  public Movie getResponse() {
    return response;
  }

}
