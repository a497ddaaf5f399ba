/*
 * Holds a list of LiveStreamBrowse items and a total count; ignoreUnknown lets Jackson skip JSON
 * fields with no matching property instead of failing.
 */
package com.welvibex.android.model.live;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.browse.LiveStreamBrowse;

import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveStreams {
    private List<LiveStreamBrowse> live;

    private int total;

    public LiveStreams() {
    }

    /**
     * Produces an empty instance: the String argument is unused, live is the immutable empty list
     * and total is 0.
     */
    public LiveStreams(String dummy) {
        super();
        live = Collections.emptyList();
    }

    public List<LiveStreamBrowse> getLive() {
        return live;
    }

    public int getTotal() {
        return total;
    }

    public void setLive(List<LiveStreamBrowse> live) {
        this.live = live;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
