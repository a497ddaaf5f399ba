/*
 * Groups FavoriteReportItem lists into two fields, movie and show, each null until set unless the
 * String constructor is used.
 */
package com.welvibex.android.model.favorite;

import java.util.Collections;
import java.util.List;

public class FavoritesUpdateReport {
    private List<FavoriteReportItem> movie;
    private List<FavoriteReportItem> show;

    public FavoritesUpdateReport() {
    }

    /**
     * Gives an empty report without nulls: the String argument is unused and both lists are the
     * immutable Collections.emptyList(), so callers can iterate them but any add throws
     * UnsupportedOperationException.
     */
    public FavoritesUpdateReport(String dummy) {
        super();
        movie = Collections.emptyList();
        show = Collections.emptyList();
    }

    public List<FavoriteReportItem> getMovie() {
        return movie;
    }

    public List<FavoriteReportItem> getShow() {
        return show;
    }

    public void setMovie(List<FavoriteReportItem> movie) {
        this.movie = movie;
    }

    public void setShow(List<FavoriteReportItem> show) {
        this.show = show;
    }
}
