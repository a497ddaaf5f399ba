/*
 * Pairs two Favorites results, one for movies and one for shows; the no-argument constructor
 * leaves both null until their setters run.
 */
package com.welvibex.android.model.favorite;

public class Watchlist {
    private Favorites movies;
    private Favorites shows;

    public Watchlist() {
    }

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
