/*
 * Extends MovieBrowse with detail fields for one movie. Most setters store their argument as
 * given, but several text setters strip the platform line separator so that stored strings are
 * single-line. Null handling differs between them. setMpaa_rating and setRelease_date skip null
 * input and keep the previous value. setDirector, setLanguage and setRuntime call replaceAll on
 * the argument directly and so need it non-null.
 */
package com.welvibex.android.model.movie;

import com.welvibex.android.model.browse.MovieBrowse;
import com.welvibex.android.model.browse.Rating;
import com.welvibex.android.model.browse.Source;

import app.callbacks.DeviceIdentifiers;

import java.util.List;

public class Movie extends MovieBrowse {
    private int clips_available;
    private String description;
    private String director;
    private String favorited;
    private List<String> genre;
    private String language;
    private String mpaa_rating;
    private Rating rating;
    private String release_date;
    private List<Review> review;
    private String runtime;
    private List<Source> source;
    private List<String> stars;
    private int total_reviews;
    private String url;
    /**
     * Kept as an int rather than a boolean; the shown code applies no range to it.
     */
    private int watched;

    public int getClips_available() {
        return clips_available;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public String getFavorited() {
        return favorited;
    }

    public List<String> getGenre() {
        return genre;
    }

    public String getLanguage() {
        return language;
    }

    public String getMpaa_rating() {
        return mpaa_rating;
    }

    public Rating getRating() {
        return rating;
    }

    public String getRelease_date() {
        return release_date;
    }

    public List<Review> getReview() {
        return review;
    }

    public String getRuntime() {
        return runtime;
    }

    public List<Source> getSource() {
        return source;
    }

    public List<String> getStars() {
        return stars;
    }

    public int getTotal_reviews() {
        return total_reviews;
    }

    public String getUrl() {
        return url;
    }

    public int getWatched() {
        return watched;
    }

    public void setClips_available(int clips_available) {
        this.clips_available = clips_available;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirector(String director) {
        // replaceAll treats the separator as a regex. With a separator of \n, input "a\nb" becomes
        // "ab", while a lone \r is left in place.
        this.director = director.replaceAll(System.getProperty("line.separator"), "");
    }

    public void setFavorited(String favorited) {
        this.favorited = favorited;
    }

    public void setGenre(List<String> genre) {
        this.genre = genre;
    }

    public void setLanguage(String language) {
        this.language = language.replaceAll(System.getProperty("line.separator"), "");
    }

    public void setMpaa_rating(String mpaa_rating) {
        // A null argument is ignored rather than stored, so an earlier value survives;
        // setRelease_date follows the same rule.
        if (mpaa_rating != null) {
            this.mpaa_rating = mpaa_rating.replaceAll(System.getProperty("line.separator"), "");
        }
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setRelease_date(String release_date) {
        if (release_date != null) {
            this.release_date = release_date.replaceAll(System.getProperty("line.separator"), "");
        }
    }

    public void setReview(List<Review> review) {
        this.review = review;
    }

    public void setRuntime(String runtime) {
        // Runtime stays a string. For example, "120 min\n" is stored as "120 min" when the
        // separator is \n; no numeric parsing happens.
        this.runtime = runtime.replaceAll(System.getProperty("line.separator"), "");
    }

    public void setSource(List<Source> source) {
        String kind = DeviceIdentifiers.androidId;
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
}
