/*
 * Holds the similar titles shown in one browse section and loads further pages of them. loadCells
 * rewrites the page offset inside the given url from the count already held, queues the request
 * and keeps it as activeRequest. On reply it appends the titles, updates the count and end flag,
 * then hands the new page to the listener. clear and markEndReached reset or close that paging
 * state.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.browse.SimilarsResponse;
import com.welvibex.android.model.SectionResponse;

import app.lib.task.ApiCallback;

import app.lib.call.ApiCall;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionResponseSimilars extends SectionResponse {

    public List<MovieShow> getSimilars() {
        return similars;
    }

    @Override
    public List<? extends Video> getVideo() {
        return similars;
    }

    public void setSimilars(List<MovieShow> similars) {
        this.similars = similars;
        // The count starts from the list handed in, so the first loadCells without reload asks for
        // the page after it.
        size = similars.size();
    }

    @Override
    public boolean isEndReached() {
        return endReached;
    }

    @Override
    public ApiCall<?> loadCells(@NonNull String url, @NonNull SectionLoadedListener loadedListener,
                                boolean reload)
    {
        // Reload restarts at offset 0; otherwise the next page starts after the items held, so 20
        // held gives offset "20".
        final String offset = reload ? "0" : String.valueOf(size);

        final int trSimSubLength = "similars/".length();
        // The rewrite starts two characters past "similars/", which leaves those characters
        // untouched; for "api/similars/42/0/20" the index is 4+9+2=15 and the tail is "/0/20".
        int index = url.indexOf("similars/") + trSimSubLength + 2;
        // Only the first /digits/ segment of the tail takes the offset: with 40 held, "/0/20"
        // becomes "/40/20" and the url becomes "api/similars/42/40/20".
        String tail = url.substring(index).replaceFirst("/\\d+/", "/" + offset + "/");
        url = url.substring(0, index) + tail;

        ApiCallback c = new ApiCallback<SimilarsResponse>()
        {
            @Override
            public void onRequestSuccess(@NonNull SimilarsResponse data)
            {
                activeRequest = null;

                Similars simis = data.getResponse();
                if (simis == null)
                {
                    // A reply with no body takes the failure path, which also clears the list on
                    // reload.
                    onRequestFailure(new IllegalStateException("Empty response body"));
                    return;
                }

                // Old items are dropped only once the reload answer arrives, so the held list
                // survives until then.
                if(reload)
                    clear();

                if(simis.getSimilars() != null) {
                    similars.addAll(simis.getSimilars());
                    size += simis.getSimilars().size();

                    // An empty page ends paging; a non-empty page leaves endReached as it was.
                    if (simis.getSimilars().size() == 0)
                        endReached = true;

                    loadedListener.OnLoaded(simis.getSimilars());
                }else {
                    // A missing list counts as the end, and the listener still gets an empty page.
                    endReached = true;
                    loadedListener.OnLoaded(new ArrayList<>());
                }
            }

            @Override
            public void onRequestFailure(Throwable e)
            {
                activeRequest = null;

                // A failed reload still wipes the list, the count and the end flag.
                if(reload)
                    clear();

                loadedListener.onFailure(e);
            }
        };

        ApiCall<SimilarsResponse> t =
                Application.instance.api.getSimilars(url);
        // The call passes through o5_2.e before the callback is prepared, then is queued and kept
        // as activeRequest until a callback resets it.
        c.prepare(o5_2.e(t));
        t.enqueue(c);
        activeRequest = t;
        return t;
    }

    @Override
    @JsonIgnore
    public void clear()
    {
        // After this, a loadCells call without reload asks from offset 0 again.
        similars.clear();
        size = 0;
        endReached = false;
    }

    @Override
    @JsonIgnore
    public void markEndReached()
    {
        endReached = true;
    }

    private List<MovieShow> similars;

    private int size;

    private boolean endReached;
}
