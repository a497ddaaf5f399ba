package com.welvibex.android.model.browse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * The Top Picks sections. timestamp (milliseconds) and userId are set on the device when the
 * picks arrive, to tell their age and whose picks they are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopPicks {

    private ArrayList<Section> section;
    private long timestamp;
    private String userId;

    public ArrayList<Section> getSection() {
        return section;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setSection(ArrayList<Section> section) {
        this.section = section;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
