/*
 * Holds favorited and watched flags as raw strings; the boolean helpers read null or "0" as false
 * and any other value, such as "1", as true.
 */
package com.welvibex.android.api.browse;

public class UserAttributes {
  private String favorited, watched;

  public String getFavorited() {
    return this.favorited;
  }

  public String getWatched() {
    return this.watched;
  }

  /**
   * False for a null argument and also whenever favorited is null, even against FALSE; favorited
   * "0" with FALSE gives true, while "1" with FALSE gives false.
   */
  public boolean isFavoriteAttributeEquals(Boolean oFavoriteAttribute) {
    boolean value = false;
    if (oFavoriteAttribute != null) {
      if (this.favorited != null && !this.favorited.equals("0") == oFavoriteAttribute) {
        value = true;

      }
    }
    return value;
  }

  public boolean isFavoritedBoolean() {
    return favorited != null && !favorited.equals("0");
  }

  /**
   * Same rule for watched: a null argument or a null watched value always yields false.
   */
  public boolean isWatchAttributeEquals(Boolean oWatchAttribute) {
    boolean value = false;
    if (oWatchAttribute != null) {
      if (this.watched != null && !this.watched.equals("0") == oWatchAttribute) {
        value = true;

      }
    }
    return value;
  }

  public boolean isWatchedBoolean() {
    return watched != null && !watched.equals("0");
  }

  public void setFavorited(String favorited) {
    this.favorited = favorited;
  }

  public void setWatched(String watched) {
    this.watched = watched;
  }
}
