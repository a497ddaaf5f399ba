/*
 * Holds the trending titles of one browse section and loads further pages of them. loadCells puts
 * the held count into the url as the offset, queues the request and keeps it as activeRequest. On
 * reply it appends the titles, grows the count, sets the end flag and passes the page to the
 * listener.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.browse.TrendingsResponseCB;
import com.welvibex.android.model.SectionResponse;

import app.lib.task.ApiCallback;

import app.lib.call.ApiCall;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionResponseTrending extends SectionResponse {

    public List<MovieShow> getTrending() {
        return trending;
    }

    @Override
    @JsonIgnore
    public List<? extends Video> getVideo() {
        return trending;
    }

    public void setTrending(List<MovieShow> trending) {
        this.trending = trending;
        // The count starts from the list handed in, so the next page asked for follows it.
        size = trending.size();
    }

    @Override
    @JsonIgnore
    public boolean isEndReached() {
        return endReached;
    }

    @Override
    public ApiCall<?> loadCells(@NonNull String url, @NonNull SectionLoadedListener loadedListener,
                                boolean reload)
    {
        // Reload asks from offset 0; otherwise from the count held.
        final String offset = reload ? "0" : String.valueOf(size);
        // The first /digits/ segment anywhere in the url takes the offset: "api/trending/0/20"
        // with 20 held becomes "api/trending/20/20".
        url = url.replaceFirst("/\\d+/", "/" + offset + "/");

        ApiCallback c = new ApiCallback<TrendingsResponseCB>() {
            @Override
            public void onRequestSuccess(@NonNull TrendingsResponseCB data) {
                activeRequest = null;

                Trendings trendings = data.getResponse();
                if (trendings == null) {
                    // A reply with no body goes down the failure path, which also clears on
                    // reload.
                    onRequestFailure(new IllegalStateException("Empty response body"));
                    return;
                }

                // Items are dropped only when the reload answer arrives.
                if (reload)
                    clear();

                SectionResponseTrending.this.trending.addAll(trendings.getTrending());
                // The count grows by the reply's total, not by the items added; with size 20 and
                // total 20 the next offset is 40.
                size += trendings.getTotal();

                // A total of zero ends paging.
                if (trendings.getTotal() == 0)
                    endReached = true;

                loadedListener.OnLoaded(trendings.getTrending());
            }

            @Override
            public void onRequestFailure(Throwable e) {
                activeRequest = null;

                // A failed reload still resets the list, the count and the flag.
                if (reload)
                    clear();

                loadedListener.onFailure(e);
            }
        };

        ApiCall<TrendingsResponseCB> t = Application.instance.api.getTrendingsPage(url);
        // The call passes through o5_2.e before the callback is prepared, then stays as
        // activeRequest until a callback resets it.
        c.prepare(o5_2.e(t));
        t.enqueue(c);
        activeRequest = t;
        return t;
    }

    @Override
    @JsonIgnore
    public void clear()
    {
        trending.clear();
        size = 0;
        endReached = false;
    }

    @Override
    @JsonIgnore
    public void markEndReached()
    {
        endReached = true;
    }

    private List<MovieShow> trending;

    private int size;

    private boolean endReached;

}
