/*
 * Represents one episode within a season listing, with air date, number, runtime, sources and
 * watched state. It also holds an expanded flag that stays on the client and is never serialized.
 * The constructor marks each instance as Type.episode. getVideoType is fixed to tv and kept out of
 * JSON. The csp_state and isp_state fields start at 1, so they keep that value when the JSON omits
 * them.
 */
package com.welvibex.android.model.show;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;

import app.callbacks.DeviceIdentifiers;

import java.util.List;

public class EpisodeShow extends Video {
    private boolean available_on_device;
    private String description;
    private String first_aired;
    private int number;
    private String runtime;
    /**
     * This field is public and has no accessors here, so Jackson can bind it directly by field
     * name and callers can assign it freely.
     */
    public int seasonNumber;
    private List<Source> source;
    @JsonIgnore
    private boolean expanded = false;
    /**
     * Jackson sets fields only for keys that are present, so an absent csp_state or isp_state
     * leaves this initial 1 in place.
     */
    private int csp_state = 1;
    private int isp_state = 1;
    private int watched;

    /**
     * Every instance, including one Jackson creates, begins as an episode. A later setType call
     * can still change it.
     */
    public EpisodeShow() {
        setType(Type.episode);
    }

    public boolean getAvailable_on_device() {
        return available_on_device;
    }

    public int getCsp_state() {
        return csp_state;
    }

    public String getDescription() {
        return description;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public String getFirst_aired() {
        return first_aired;
    }

    public int getIsp_state() {
        return isp_state;
    }

    public int getNumber() {
        return number;
    }

    public String getRuntime() {
        return runtime;
    }

    public List<Source> getSource() {
        return source;
    }

    @Override
    @JsonIgnore
    public VideoType getVideoType() {
        return VideoType.tv;
    }

    public int getWatched() {
        return watched;
    }

    public boolean isWatched() {
        // Only the exact value 1 counts as watched. So 0 returns false, and 2 also returns false.
        return watched == 1;
    }

    public void setAvailable_on_device(boolean available_on_device) {
        this.available_on_device = available_on_device;
    }

    public void setCsp_state(int csp_state) {
        this.csp_state = csp_state;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFirst_aired(String first_aired) {
        this.first_aired = first_aired;
    }

    public void setIsp_state(int isp_state) {
        this.isp_state = isp_state;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public void setSource(List<Source> source) {
        // value is unused; the read only touches DeviceIdentifiers
        String identifier = DeviceIdentifiers.androidId;
        this.source = source;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }
}
