/*
 * Movie and show genre lists with a timestamp, plus a toString that prints whichever lists are
 * present.
 */
package com.welvibex.android.model.configuration;

import androidx.annotation.NonNull;

import java.util.List;

public class Genres {

    private List<Genre> movies;
    private List<Genre> shows;
    /**
     * Defaults to 0 until set.
     */
    private long timestamp = 0;

    public List<Genre> getMovies() {
        return movies;
    }

    public List<Genre> getShows() {
        return shows;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setMovies(List<Genre> movies) {
        this.movies = movies;
    }

    public void setShows(List<Genre> shows) {
        this.shows = shows;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @NonNull
    @Override
    public String toString() {
        // Each list is written only when it is non-null; with only movies set, the text starts
        // with " Movies: " and a leading space.
        StringBuilder genresBuilder = new StringBuilder();
        if( shows != null ) {
            genresBuilder.append("Shows: ");
            genresBuilder.append( shows.toString() );
        }
        if( movies != null ) {
            genresBuilder.append(" Movies: ");
            genresBuilder.append(movies.toString());
        }

        return genresBuilder.toString();
    }

}
