package com.welvibex.android.model;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.lib.call.ApiCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic section.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class SectionResponse {

    /**
     * Holds the call in progress, if any. cancelActiveRequest cancels it and clears it.
     */
    public ApiCall<?> activeRequest = null;

    /**
     * Play list.
     *
     * @return Videos of this section.
     */
    @JsonIgnore
    public abstract List<? extends ObjectWithId> getVideo();

    /**
     * Section request has reached end of the chain.
     */
    @JsonIgnore
    public abstract boolean isEndReached();

    /**
     * Request cells for section from data store.
     *
     * @param sectionUrl      Section URL.
     * @param loadedListener  Call back for videos found.
     * @param reloadIfExpired Set true to reload expired data.
     * @return Request call.
     */
    public abstract ApiCall<?> loadCells(final @NonNull String sectionUrl, final @NonNull SectionLoadedListener loadedListener, boolean reloadIfExpired);

    public void cancelActiveRequest() {
        if (null != activeRequest) {
            activeRequest.cancel();
            // Clearing the field makes a second cancel do nothing.
            activeRequest = null;
        }
    }

    public ApiCall<?> getActiveRequest() {
        return activeRequest;
    }

    @JsonIgnore
    public abstract void markEndReached();

    /**
     * Section has videos and sources.
     *
     * @return False by default.
     */
    @JsonIgnore
    public boolean withSourceButtons() {
        // Subclasses override this to show source buttons with their videos.
        return false;
    }

    @JsonIgnore
    public abstract void clear();

    /**
     * The method name OnLoaded, with a capital O, must stay as is for implementers to match.
     */
    public interface SectionLoadedListener {
        void OnLoaded(@NonNull ArrayList<? extends ObjectWithId> videos);

        void onFailure(Throwable throwable);
    }

}
