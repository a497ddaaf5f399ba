/*
 * Holds similar movies as MovieBrowse entries plus a total, with unknown JSON fields ignored by
 * Jackson.
 */
package com.welvibex.android.model.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.browse.MovieBrowse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SimilarMovies {
    private ArrayList<MovieBrowse> similars;
    private int total;

    public SimilarMovies() {
    }

    /**
     * Unlike the emptyList constructors in the other classes, this one creates a fresh mutable
     * ArrayList, so callers may add entries. The String argument is unused and total stays 0.
     */
    public SimilarMovies(String dummy) {
        super();
        similars = new ArrayList<>();
    }

    public ArrayList<MovieBrowse> getSimilars() {
        return similars;
    }

    public int getTotal() {
        return total;
    }

    public void setSimilars(ArrayList<MovieBrowse> similars) {
        this.similars = similars;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
