/*
 * Describes one search hit returned as JSON. It extends Video with clips, favorite state, a name,
 * a year and episode and season numbers kept as strings, and a nested show reference. Jackson
 * fills it through the setters, skipping JSON keys it doesn't know. On output it writes only
 * fields that are non-null. Two results count as equal when their ids match, which lets lists of
 * hits be checked for duplicates by id alone.
 */
package com.welvibex.android.model.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;

import java.util.List;

/**
 * An unknown JSON key does not fail deserialization, and null fields are left out when
 * serializing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SearchResult extends Video {
    private String available_on_device;
    private List<Clip> clips;
    private String episode_number;
    private Boolean favorited;
    private String name;
    private String season_number;
    private SearchResultEpisode show;
    private String year;

    /**
     * Equality uses only getId(), so two results with the same id are equal even if their names,
     * years or clips differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SearchResult))
            return false;
        SearchResult searchResult = (SearchResult) obj;
        return getId() == searchResult.getId();
    }

    public String getAvailable_on_device() {
        return available_on_device;
    }

    public List<Clip> getClips() {
        return clips;
    }

    public String getEpisode_number() {
        return episode_number;
    }

    public Boolean getFavorited() {
        return favorited;
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public String getNameSafe() {
        return name != null ? name : "";
    }

    public String getSeason_number() {
        return season_number;
    }

    public SearchResultEpisode getShow() {
        return show;
    }

    @Override
    public VideoType getVideoType() {
        // Only Type.movie maps to movie. Any other type, such as an episode or show hit, is
        // reported as tv.
        return getType() == Type.movie ? VideoType.movie : VideoType.tv;
    }

    public String getYear() {
        return year;
    }

    public void setAvailable_on_device(String available_on_device) {
        this.available_on_device = available_on_device;
    }

    public void setClips(List<Clip> clips) {
        this.clips = clips;
    }

    public void setEpisode_number(String episode_number) {
        this.episode_number = episode_number;
    }

    public void setFavorited(Boolean favorited) {
        this.favorited = favorited;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setSeason_number(String season_number) {
        this.season_number = season_number;
    }

    public void setShow(SearchResultEpisode show) {
        this.show = show;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
