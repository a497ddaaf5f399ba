/*
 * Holds the full details of one TV episode as read from JSON, including description, air date,
 * season and episode labels, playback sources, URL and watched count. The constructor tags every
 * instance as Type.episode, and getVideoType always reports tv. The show field uses the nested
 * EpisodeShow class, which carries an id and genre list. It does not use the same-package
 * top-level EpisodeShow.
 */
package com.welvibex.android.model.show;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;

import app.callbacks.DeviceIdentifiers;

import java.util.List;

/**
 * Extra JSON keys are skipped rather than causing a parse error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EpisodeFull extends Video {
    private int clips_available;
    private String description;
    private String episode;
    private int episode_id;
    private String first_aired;
    private String season;
    /**
     * Inside this class, the name EpisodeShow resolves to the nested static class below, because a
     * member type shadows the same-named type in the package.
     */
    private EpisodeShow show;
    private List<Source> source;
    private String url;
    private int watched;

    /**
     * The type is set here so every instance, including one Jackson creates before filling fields,
     * is an episode. A JSON type value applied afterwards through setType would overwrite it.
     */
    public EpisodeFull() {
        setType(Type.episode);
    }

    public int getClips_available() {
        return clips_available;
    }

    public String getDescription() {
        return description;
    }

    public String getEpisode() {
        return episode;
    }

    public int getEpisode_id() {
        return episode_id;
    }

    public String getFirst_aired() {
        return first_aired;
    }

    public String getSeason() {
        return season;
    }

    public EpisodeShow getShow() {
        return show;
    }

    public List<Source> getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public VideoType getVideoType() {
        // This is fixed to tv whatever getType() holds, unlike the search result classes, which
        // derive it from the type.
        return VideoType.tv;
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

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setEpisode_id(int episode_id) {
        this.episode_id = episode_id;
    }

    public void setFirst_aired(String first_aired) {
        this.first_aired = first_aired;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setShow(EpisodeShow show) {
        this.show = show;
    }

    public void setSource(List<Source> source) {
        // value is unused; the read only touches DeviceIdentifiers
        String identifier = DeviceIdentifiers.androidId;
        this.source = source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EpisodeShow extends ObjectWithId {
        private List<String> genre;

        public List<String> getGenre() {
            return genre;
        }

        public void setGenre(List<String> genre) {
            this.genre = genre;
        }
    }
}
