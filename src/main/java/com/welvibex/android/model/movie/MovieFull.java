/*
 * Extends Movie with detail fields such as director, reviews, sources and cast, and overrides the
 * genre and watched-as-boolean accessors. The watched state is stored as an int and exposed both
 * raw and as a boolean. The director, language and runtime setters strip line separators before
 * storing, while the other fields, lists included, are stored as given.
 */
package com.welvibex.android.model.movie;


import com.welvibex.android.model.browse.Movie;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Watchable;

import java.util.List;

public class MovieFull extends Movie implements Watchable {
  private String director;
  private List<String> genre;
  private String language;
  private List<Review> review;
  private String runtime;
  private List<Source> source;
  private List<String> stars;
  private int total_reviews;
  private String url;
  /**
   * 1 means watched; isWatchedBoolean reads any other value as not watched.
   */
  private int watched;

  public MovieFull() {}

  public String getDirector() {
    return this.director;
  }

  @Override
  public List<String> getGenre() {
    return this.genre;
  }

  public String getLanguage() {
    return this.language;
  }

  public List<Review> getReview() {
    return this.review;
  }

  public String getRuntime() {
    return this.runtime;
  }

  public List<Source> getSource() {
    return this.source;
  }

  public List<String> getStars() {
    return this.stars;
  }

  public int getTotal_reviews() {
    return this.total_reviews;
  }

  public String getUrl() {
    return this.url;
  }

  public int getWatched() {
    return this.watched;
  }

  /**
   * Only exactly 1 counts as watched, so 0, 2 and -1 all give false.
   */
  @Override
  public boolean isWatchedBoolean() {
    boolean result = true;
    if (this.watched != 1) {
      result = false;
    }
    return result;
  }

  /**
   * Removes each platform line separator, used as a regex, so "A\nB" becomes "AB" where the
   * separator is \n; a null argument throws NullPointerException.
   */
  public void setDirector(String director) {
    this.director = director.replaceAll(System.getProperty("line.separator"), "");
  }

  @Override
  public void setGenre(List<String> genre) {
    this.genre = genre;
  }

  /**
   * Strips line separators the same way as setDirector; language must not be null.
   */
  public void setLanguage(String language) {
    this.language = language.replaceAll(System.getProperty("line.separator"), "");
  }

  public void setReview(List<Review> review) {
    this.review = review;
  }

  /**
   * Same stripping as setDirector; runtime must not be null.
   */
  public void setRuntime(String runtime) {
    this.runtime = runtime.replaceAll(System.getProperty("line.separator"), "");
  }

  public void setSource(List<Source> source) {
    this.source = source;
  }

  public void setStars(List<String> stars) {
    this.stars = stars;
  }

  public void setTotal_reviews(int total_reviews) {
    this.total_reviews = total_reviews;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setWatched(int watched) {
    this.watched = watched;
  }

  /**
   * Writes 1 or 0, so a value set here reads back unchanged through isWatchedBoolean.
   */
  @Override
  public void setWatchedBoolean(boolean watchedBoolean) {
    this.watched = watchedBoolean ? 1 : 0;
  }
}
