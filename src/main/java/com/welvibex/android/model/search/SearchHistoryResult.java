/*
 * Describes one entry in a user's search history, either a movie or a show, with its clips,
 * favorite flag and year. Its main job is building a short label for display. getInfo builds that
 * label on first use and caches it in info. The label is a localized type word followed by the
 * year, for example "<movie text>, 2010".
 */
package com.welvibex.android.model.search;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvibex.android.Application;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.androidapp.R;

import java.util.List;

public class SearchHistoryResult extends Video {
    private List<Clip> clips;
    private Boolean favorited;
    /**
     * This cached label is excluded from JSON. It stays null until getInfo or buildInfo fills it.
     */
    @JsonIgnore
    private String info;
    private String year;

    /**
     * The label is built from getVideoType() and year. Calling this again recomputes it, which is
     * needed after setYear because getInfo alone keeps the first cached value.
     */
    public void buildInfo() {
        StringBuilder builder = new StringBuilder();
        switch (getVideoType()) {
            case movie:
                builder.append(Application.instance.getResources().getString(R.string.search_history_movie));
                break;
            case tv:
                builder.append(Application.instance.getResources().getString(R.string.search_history_show));
                break;
        }
        // The separator is added only when a type word came before the year. A null or empty year
        // leaves just the type word.
        if (year != null && year.length() > 0) {
            if (builder.length() > 0)
                builder.append(", ");
            builder.append(this.year);
        }
        info = builder.toString();
    }

    public List<Clip> getClips() {
        return clips;
    }

    public Boolean getFavorited() {
        return favorited;
    }

    @JsonIgnore
    public String getInfo() {
        // Lazy build: the first call computes the label and later calls reuse it until buildInfo
        // runs again.
        if (info == null)
            buildInfo();
        return info;
    }

    @Override
    public VideoType getVideoType() {
        // Only Type.movie maps to movie. Every other type, including episodes, is reported as tv.
        return getType() == Type.movie ? VideoType.movie : VideoType.tv;
    }

    public String getYear() {
        return year;
    }

    public void setClips(List<Clip> clips) {
        this.clips = clips;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
