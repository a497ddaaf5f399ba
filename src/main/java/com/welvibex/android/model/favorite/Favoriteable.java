package com.welvibex.android.model.favorite;

/**
 * Deprecated interface for anything exposing a favorited flag, as a boolean or as the text "1"
 * or "0".
 */
@Deprecated
public interface Favoriteable {

  void setFavoritedBoolean(boolean favorited);

  boolean isFavoritedBoolean();

  void setFavorited(String favorited);

  String getFavorited();
}
