/*
 * Describes one saved filter as a string for each criterion, plus a numeric id and a show-or-movie
 * Type. Every accessor is a plain get or set except getSources, which may rewrite the stored
 * sources value when read. Ratings, year and hide_watched are kept as strings, so no parsing or
 * range checks happen here.
 */
package com.welvibex.android.model.filtering;

public class FilterSet {
    private String creation_date;
    private String creation_time;
    private String favorites;
    private String genre;
    private String hide_watched;
    /**
     * Defaults to 0 until setId is called.
     */
    private long id;
    private String imdb_rating;
    private String language;
    private String layout;
    private String metascore;
    private String mpaa_rating;
    private String name;
    private String network;
    private String sort;
    private String sources;
    private Type type;
    private String year;

    public FilterSet() {
    }

    public String getCreation_date() {
        return creation_date;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getGenre() {
        return genre;
    }

    public String getHide_watched() {
        return hide_watched;
    }

    public long getId() {
        return id;
    }

    public String getImdb_rating() {
        return imdb_rating;
    }

    public String getLanguage() {
        return language;
    }

    public String getLayout() {
        return layout;
    }

    public String getMetascore() {
        return metascore;
    }

    public String getMpaa_rating() {
        return mpaa_rating;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    public String getSort() {
        return sort;
    }

    /**
     * Reading has a side effect: a stored value equal to MY_APPS in any letter case, e.g.
     * "my_apps", is replaced in the field by "MY_SOURCES". That read and all later reads then
     * return the new value, while other values are returned as stored. sources must be non-null
     * here, since equalsIgnoreCase is called on it.
     */
    public String getSources() {
        if (sources.equalsIgnoreCase("MY_APPS")) {
            sources = "MY_SOURCES";
        }

        return sources;
    }

    public Type getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setHide_watched(String hide_watched) {
        this.hide_watched = hide_watched;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImdb_rating(String imdb_rating) {
        this.imdb_rating = imdb_rating;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setMetascore(String metascore) {
        this.metascore = metascore;
    }

    public void setMpaa_rating(String mpaa_rating) {
        this.mpaa_rating = mpaa_rating;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Constant names are lowercase, so Type.valueOf accepts "show" and "movie" but not "SHOW".
     */
    public enum Type {
        show, movie;
    }
}
