/*
 * Holds the live-stream entries that Section's deserializer decodes for live_stream sections. The
 * list is complete as received, so the class reports its end as reached, and loadCells starts no
 * request and returns null. clear empties the list passed to setLive in place, so that list must
 * be modifiable.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.SectionResponse;

import app.lib.call.ApiCall;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionResponseLiveStream  extends SectionResponse {

    private List<LiveStreamBrowse> live;

    @JsonIgnore
    @Override
    public void clear() {
        live.clear();
    }

    public List<LiveStreamBrowse> getLive() {
        return live;
    }

    @JsonIgnore
    @Override
    public List<? extends Video> getVideo() {
        return live;
    }


    @Override
    public boolean isEndReached() {
        return true;
    }

    @JsonIgnore
    @Override
    public void markEndReached() {
        // no-op
    }

    @Override
    public ApiCall<?> loadCells(@NonNull String requestUrl, @NonNull SectionLoadedListener loadedListener,
                                boolean reload) {
        return null;
    }

    public void setLive(List<LiveStreamBrowse> live) {
        this.live = live;
    }
}
