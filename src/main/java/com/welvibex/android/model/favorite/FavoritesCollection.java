/*
 * Pairs two Favorites values, one for movies and one for shows; each stays null until its setter
 * is called.
 */
package com.welvibex.android.model.favorite;

public class FavoritesCollection {
  private Favorites movies;
  private Favorites shows;

  public Favorites getMovies() {
    return movies;
  }

  public Favorites getShows() {
    return shows;
  }

  public void setMovies(Favorites movies) {
    this.movies = movies;
  }

  public void setShows(Favorites shows) {
    this.shows = shows;
  }
}
