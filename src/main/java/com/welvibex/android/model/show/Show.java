/*
 * The detailed model of a show, extending ShowBrowse with description, network, premiere date,
 * status, rating, counts of seasons, episodes and clips, and an optional season list. Plain
 * setters store values as given. The network, premiere date and status setters first remove every
 * occurrence of the platform line separator. That keeps these text values on one line, for example
 * "ABC\n" becomes "ABC" where the separator is "\n".
 */
package com.welvibex.android.model.show;

import androidx.annotation.Nullable;

import com.welvibex.android.model.browse.Rating;
import com.welvibex.android.model.browse.ShowBrowse;

import java.util.List;

public class Show extends ShowBrowse {
    private String available_sources;
    private int clips_available;
    /**
     * Held as a plain int with no link to the seasons list. Callers must keep it consistent with
     * the seasons they load.
     */
    private int currentSeasonNumber;
    private String description;
    private int episodes_available;
    private int episodes_loaded;
    private int first_available_season;
    private int free_available;
    private String network;
    private String premiere_date;
    private Rating rating;
    /**
     * This stays null until setSeason is called, so callers must check it before iterating.
     */
    @Nullable
    private List<Season> seasons;
    private String status;
    private int total_episodes;
    private int total_seasons;
    private String url;

    public String getAvailable_sources() {
        return available_sources;
    }

    public int getClips_available() {
        return clips_available;
    }

    public int getCurrentSeasonNumber() {
        return currentSeasonNumber;
    }

    public String getDescription() {
        return description;
    }

    public int getEpisodes_available() {
        return episodes_available;
    }

    public int getEpisodes_loaded() {
        return episodes_loaded;
    }

    public int getFirst_available_season() {
        return first_available_season;
    }

    public int getFree_available() {
        return free_available;
    }

    public String getNetwork() {
        return network;
    }

    public String getPremiere_date() {
        return premiere_date;
    }

    public Rating getRating() {
        return rating;
    }

    @Nullable
    public List<Season> getSeason() {
        return seasons;
    }

    public String getStatus() {
        return status;
    }

    public int getTotal_episodes() {
        return total_episodes;
    }

    public int getTotal_seasons() {
        return total_seasons;
    }

    public String getUrl() {
        return url;
    }

    public void setAvailable_sources(String available_sources) {
        this.available_sources = available_sources;
    }

    public void setClips_available(int clips_available) {
        this.clips_available = clips_available;
    }

    public void setCurrentSeasonNumber(int currentSeasonNumber) {
        this.currentSeasonNumber = currentSeasonNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEpisodes_available(int episodes_available) {
        this.episodes_available = episodes_available;
    }

    public void setEpisodes_loaded(int episodes_loaded) {
        this.episodes_loaded = episodes_loaded;
    }

    public void setFirst_available_season(int first_available_season) {
        this.first_available_season = first_available_season;
    }

    public void setFree_available(int free_available) {
        this.free_available = free_available;
    }

    public void setNetwork(String network) {
        // The separator is used as a regular-expression pattern. A null network throws
        // NullPointerException, so this setter requires a non-null value.
        this.network = network.replaceAll(System.getProperty("line.separator"), "");
    }

    public void setPremiere_date(String premiere_date) {
        // Line separators are stripped as for network. A null argument throws
        // NullPointerException.
        this.premiere_date = premiere_date.replaceAll(System.getProperty("line.separator"), "");
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setSeason(List<Season> seasons) {
        this.seasons = seasons;
    }

    public void setStatus(String status) {
        // Line separators are stripped as for network. A null argument throws
        // NullPointerException.
        this.status = status.replaceAll(System.getProperty("line.separator"), "");
    }

    public void setTotal_episodes(int total_episodes) {
        this.total_episodes = total_episodes;
    }

    public void setTotal_seasons(int total_seasons) {
        this.total_seasons = total_seasons;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
