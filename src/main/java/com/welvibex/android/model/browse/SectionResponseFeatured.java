/*
 * Holds a fixed list of featured items that never pages: isEndReached always reports true,
 * markEndReached does nothing, and loadCells starts no request and returns null. clear empties the
 * list passed to setFeatured in place, so that list must be modifiable.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.SectionResponse;

import app.lib.call.ApiCall;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionResponseFeatured extends SectionResponse {

    private List<Featured> featured;

    @JsonIgnore
    @Override
    public void clear() {
        featured.clear();
    }

    public List<Featured> getFeatured() {
        return featured;
    }

    @Override
    public List<? extends Video> getVideo() {
        return featured;
    }


    @Override
    public boolean isEndReached() {
        return true;
    }

    @JsonIgnore
    @Override
    public void markEndReached() {
    }

    @Override
    public ApiCall<?> loadCells(@NonNull String requestUrl, @NonNull SectionLoadedListener loadedListener,
                                boolean reload) {
        return null;
    }

    public void setFeatured(List<Featured> featured) {
        this.featured = featured;
    }
}
