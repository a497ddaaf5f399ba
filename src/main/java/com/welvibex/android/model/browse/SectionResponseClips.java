/*
 * Holds a pageable list of clips and loads further pages from the API. size holds the paging
 * offset that loadCells writes into the request URL. The success callback appends the new clips,
 * advances that offset and marks the end when a page reports a total of zero. A reload restarts
 * from offset 0 and clears the stored clips before adding the new page, or when the request fails.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.clip.ClipsResponseCB;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.clip.Clips;

import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionResponseClips extends SectionResponse {

    private List<Clip> clip;
    private boolean endReached;

    // Used for storing the next page (ie: equal to the number already displayed)
    private int size;

    @JsonIgnore
    @Override
    public void clear() {
        clip.clear();
        size = 0;
        endReached = false;
    }

    public List<Clip> getClip() {
        return clip;
    }

    @JsonIgnore
    @Override
    public List<? extends Video> getVideo() {
        return clip;
    }

    @Override
    public boolean isEndReached() {
        return endReached;
    }

    @JsonIgnore
    @Override
    public void markEndReached() {
        this.endReached = true;
    }

    @Override
    public ApiCall<?> loadCells(@NonNull String requestUrl, final @NonNull SectionLoadedListener loadedListener,
                                final boolean reload) {
        // Replaces the first all-digit path segment with the offset, so ".../clips/0/20" with size
        // 20 becomes ".../clips/20/20"; a reload uses 0.
        requestUrl = requestUrl.replaceFirst("/\\d+/", "/" + (reload ? 0 : size) + "/");

        final ApiCallback<ClipsResponseCB> callback = new ApiCallback<ClipsResponseCB>() {
            @Override
            public void onRequestSuccess(@NonNull ClipsResponseCB callback) {
                activeRequest = null;
                final Clips response = callback.getResponse();
                if (response == null) {
                    // An empty body is routed through the failure path, so listeners see a single
                    // error flow.
                    onRequestFailure(new IllegalStateException("Empty response body"));
                    return;
                }
                if (reload)
                    clear();
                getClip().addAll(response.getClip());
                // The offset grows by the page's reported total, not by the number of clips added.
                size += response.getTotal();
                if (response.getTotal() == 0)
                    endReached = true;
                loadedListener.OnLoaded(response.getClip());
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

        ApiCall<ClipsResponseCB> call = Application.instance.api.getClips(requestUrl);
        callback.prepare(o5_2.e(call));
        call.enqueue(callback);
        // Stored so the shared activeRequest field tracks the call in flight; both callbacks reset
        // it to null.
        activeRequest = call;
        return call;
    }

    public void setClip(List<Clip> clip) {
        // Seeds the offset with the initial clip count, so the first loadCells asks for the page
        // after them.
        size = clip.size();
        this.clip = clip;
    }

    @Override
    @JsonIgnore
    public boolean withSourceButtons() {
        return true;
    }
}
