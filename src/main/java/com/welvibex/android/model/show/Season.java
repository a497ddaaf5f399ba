/*
 * A season of a show: its episode list, season number, total and watched counts, and year.
 * isCompletelyLoaded compares how many episodes are held against the expected total, which tells
 * callers whether more episodes still need fetching.
 */
package com.welvibex.android.model.show;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class Season {
    private List<EpisodeShow> episodes;
    private int season_number;
    private int total;
    private int watched;
    private String year;

    /**
     * The accessor is singular while the field is plural, so JSON binding through these accessors
     * uses the key "episode".
     */
    public List<EpisodeShow> getEpisode() {
        return episodes;
    }

    public int getSeason_number() {
        return season_number;
    }

    public int getTotal() {
        return total;
    }

    public int getWatched() {
        return watched;
    }

    public String getYear() {
        return year;
    }

    @JsonIgnore
    public boolean isCompletelyLoaded() {
        return episodes.size() >= total;
    }

    public void setEpisode(List<EpisodeShow> episode) {
        this.episodes = episode;
    }

    public void setSeason_number(int season_number) {
        this.season_number = season_number;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
