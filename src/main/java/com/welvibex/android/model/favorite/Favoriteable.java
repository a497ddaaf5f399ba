package com.welvibex.android.model.favorite;

/**
 * Deprecated interface for anything exposing a favorited flag as a boolean.
 */
@Deprecated
public interface Favoriteable {

  void setFavoritedBoolean(boolean favorited);

  boolean isFavoritedBoolean();
}
