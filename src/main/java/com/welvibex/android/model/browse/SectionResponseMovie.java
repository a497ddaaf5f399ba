/*
 * Holds one section's movies and pages more of them in from the server. loadCells puts the paging
 * offset into the first numeric path segment of the URL, enqueues the request and stores it in
 * activeRequest. The callback clears the list on reload, appends the page to movie and passes that
 * page to the listener. It sets the end flag when the server reports a total of zero or sends no
 * body; the caller reads that flag through isEndReached.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.browse.MovieBrowsesResponseCB;
import com.welvibex.android.model.SectionResponse;

import app.lib.task.ApiCallback;

import app.lib.call.ApiCall;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class SectionResponseMovie extends SectionResponse
{
    /**
     * Every movie loaded so far. Its size is the offset for the next page, so it must be non-null
     * before loadCells runs.
     */
    private List<MovieBrowse> movie;

    private boolean endReached;

    @Override
    public ApiCall<?> loadCells(@NonNull String url, @NonNull final SectionResponse.SectionLoadedListener loadedListener, final boolean reload)
    {
        // Example: with 20 movies held, a/0/b becomes a/20/b. Only the first /digits/ segment
        // changes, and a reload always asks for offset 0.
        url = url.replaceFirst("/\\d+/", "/" + (reload? 0 : movie.size()) + "/");

        ApiCall<MovieBrowsesResponseCB> call = Application.instance.api.getMovieBrowses(url);
        ApiCallback<MovieBrowsesResponseCB> callback = new ApiCallback<MovieBrowsesResponseCB>()
        {
            @Override
            public void onRequestSuccess(@NonNull MovieBrowsesResponseCB result)
            {
                activeRequest = null;

                MovieBrowses response = result.getResponse();

                // The list is cleared only when the reply arrives, so the old movies stay in place
                // while the request runs.
                if (reload) clear();

                if (response == null)
                {
                    endReached = true;
                    loadedListener.OnLoaded(new ArrayList<>());
                }
                else
                {
                    movie.addAll(response.getMovie());
                    // A zero total ends paging, not an empty page. A page with items but a zero
                    // total is still appended before the end is flagged.
                    if (response.getTotal() == 0) endReached = true;

                    loadedListener.OnLoaded(response.getMovie());
                }
            }

            @Override
            public void onRequestFailure(Throwable t)
            {
                activeRequest = null;
                // A failed reload still empties the list, so the section never keeps stale data
                // after a refresh attempt.
                if (reload) clear();
                loadedListener.onFailure(t);
            }
        };

        callback.prepare(o5_2.e(call));
        call.enqueue(callback);
        // Set after enqueue and reset by both callbacks, so it is non-null only while this request
        // is in flight.
        activeRequest = call;

        return call;
    }

    @Override
    @JsonIgnore
    public void clear()
    {
        movie.clear();
        endReached = false;
    }

    @Override
    @JsonIgnore
    public void markEndReached()
    {
        endReached = true;
    }

    public List<MovieBrowse> getMovie()
    {
        return movie;
    }

    public void setMovie(List<MovieBrowse> value)
    {
        movie = value;
    }

    @Override
    @JsonIgnore
    public List<? extends Video> getVideo()
    {
        return movie;
    }

    @Override
    public boolean isEndReached()
    {
        return endReached;
    }
}
