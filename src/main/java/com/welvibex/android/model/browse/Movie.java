/*
 * Movie browse entry that adds a clip count, genres and a favorite flag; the string and boolean
 * Favoriteable accessors share one boolean field.
 */
package com.welvibex.android.model.browse;

import com.welvibex.android.model.favorite.Favoriteable;

import java.util.List;

public class Movie extends MovieBrowse implements Favoriteable {
    private int clips_available;
    private List<String> genre;
    private boolean favorited;

    public List<String> getGenre() {
        return genre;
    }

    public void setGenre(List<String> genre) {
        this.genre = genre;
    }

    public int getClips_available() {
        return clips_available;
    }

    public void setClips_available(int clips_available) {
        this.clips_available = clips_available;
    }

    /**
     * Only the exact string "1" marks the movie as favorited; "0", "true" or any other value
     * clears it, and a null argument throws NullPointerException.
     */
    @Override
    public void setFavorited(String favorited) {
        this.favorited = favorited.equals("1");
    }

    @Override
    public String getFavorited() {
        return this.favorited ? "1" : "0";
    }

    @Override
    public boolean isFavoritedBoolean() {
        return favorited;
    }

    @Override
    public void setFavoritedBoolean(boolean favorited) {
        this.favorited = favorited;
    }
}
