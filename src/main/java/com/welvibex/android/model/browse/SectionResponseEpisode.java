/*
 * Holds a section of either episodes or activities and pages more of them from the API. Which list
 * is used is decided on each call by whether any activities are stored: with activities, loadCells
 * requests an activity page and keeps only supported entries; otherwise it requests an episode
 * page. The paging offset comes from activitiesOffset in the first case and from the episode count
 * in the second, and a page with a total of zero marks the end. A reload fetches from offset 0 and
 * clears the stored lists before appending.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.browse.EpisodesResponseCB;
import com.welvibex.android.api.myfeed.ActivitiesResponseCB;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.myfeed.Activities;
import com.welvibex.android.model.myfeed.Activity;

import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionResponseEpisode extends SectionResponse {

    private List<Episode> episode;
    private List<Activity> activities;

    // Activities the server has sent, unsupported ones included; the next page starts after them.
    private int activitiesOffset;

    private boolean endReached;

    /**
     * Starts with a modifiable empty episode list and an empty activity list, so the section stays
     * in episode mode until activities are set.
     */
    public SectionResponseEpisode() {
        episode = new ArrayList<>();
        activities = Collections.emptyList();
    }

    @JsonIgnore
    @Override
    public void clear() {
        episode.clear();
        activities.clear();
        activitiesOffset = 0;
        endReached = false;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public List<Episode> getEpisode() {
        return episode;
    }

    @JsonIgnore
    @Override
    public List<? extends Video> getVideo() {
        // Activities take precedence when any are stored; otherwise the episode list is returned,
        // even if it is empty.
        return (activities.size() > 0 ? getActivities() : getEpisode());
    }

    @Override
    public boolean isEndReached() {
        return endReached;
    }


    @Override
    @JsonIgnore
    public void markEndReached() {
        this.endReached = true;
    }

    @Override
    public ApiCall<?> loadCells(@NonNull String requestUrl, final @NonNull SectionLoadedListener loadedListener,
                                final boolean reload) {
        // The offset counts whichever list is in use, activities as the server sent them. For
        // example, 12 activities gives "/12/".
        final int size = activities.size() > 0 ? activitiesOffset : episode.size();
        requestUrl = requestUrl.replaceFirst("/\\d+/", "/" + (reload ? 0 : size) + "/");

        // This check must agree with the one above, so that the request type matches the list
        // whose offset went into the URL.
        if (activities.size() > 0) {
            final ApiCallback<ActivitiesResponseCB> callback = new ApiCallback<ActivitiesResponseCB>() {
                @Override
                public void onRequestSuccess(@NonNull ActivitiesResponseCB callback) {
                    activeRequest = null;
                    final Activities response = callback.getResponse();
                    if (response == null) {
                        onRequestFailure(new IllegalStateException("Empty response body"));
                        return;
                    }
                    if (reload)
                        clear();
                    // Only supported activities are stored, but the listener receives the full
                    // unfiltered page. The stored list can be smaller than what was loaded, so
                    // the offset counts the whole page.
                    getActivities().addAll(filterActivities(response.getActivities()));
                    activitiesOffset += response.getActivities().size();
                    if (response.getTotal() == 0)
                        endReached = true;
                    loadedListener.OnLoaded(response.getActivities());
                }

                @Override
                public void onRequestFailure(Throwable t) {
                    activeRequest = null;
                    if (reload) {
                        clear();
                    }
                    loadedListener.onFailure(t);
                }
            };
            ApiCall<ActivitiesResponseCB> call = Application.instance.api.getActivitiesPage(requestUrl);
            callback.prepare(o5_2.e(call));
            call.enqueue(callback);
            activeRequest = call;
        } else {
            final ApiCallback<EpisodesResponseCB> callback = new ApiCallback<EpisodesResponseCB>() {
                @Override
                public void onRequestSuccess(@NonNull EpisodesResponseCB callback) {
                    activeRequest = null;
                    final Episodes response = callback.getResponse();
                    if (response == null) {
                        onRequestFailure(new IllegalStateException("Empty response body"));
                        return;
                    }
                    if (reload)
                        clear();
                    // Episodes need no separate counter, because episode.size() grows with each
                    // appended page and serves as the next offset.
                    getEpisode().addAll(response.getEpisode());
                    if (response.getTotal() == 0)
                        endReached = true;
                    loadedListener.OnLoaded(response.getEpisode());
                }

                // Unlike the activity branch, a failure here leaves the stored episodes untouched,
                // even on reload.
                @Override
                public void onRequestFailure(Throwable t) {
                    activeRequest = null;
                    loadedListener.onFailure(t);
                }
            };
            ApiCall<EpisodesResponseCB> call = Application.instance.api.getEpisodesPage(requestUrl);
            callback.prepare(o5_2.e(call));
            call.enqueue(callback);
            activeRequest = call;
        }
        // Returns the call just started in whichever branch ran, as stored on activeRequest.
        return activeRequest;
    }

    /**
     * Keep a list of supported activities.
     */
    private List<Activity> filterActivities(List<Activity> activities) {
        // Builds a new modifiable list, so the stored activities can later be cleared and appended
        // to.
        final List<Activity> filtered = new ArrayList<>();
        for (Activity a: activities)
            if (a.isSupported()) filtered.add(a);
        return filtered;
    }

    public void setActivities(List<Activity> activities) {
        // For 10 activities of which 7 are supported, 7 are stored but the offset becomes 10, so
        // the next page URL carries "/10/".
        this.activities = filterActivities(activities);
        activitiesOffset = activities.size();
    }

    public void setEpisode(List<Episode> episode) {
        // Stored as given; clear and addAll change it in place, so it must be modifiable.
        this.episode = episode;
    }
}
