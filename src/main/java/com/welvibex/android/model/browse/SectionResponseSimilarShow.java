/*
 * Pages in shows similar to one title, keeping them in similars and the next offset in size.
 * loadCells does nothing and returns null while similars is null. Otherwise it keeps the URL up to
 * two characters past "similars/" and rewrites the first numeric path segment after that to the
 * offset, then enqueues the call and marks it active. A missing body becomes a failure; otherwise
 * the page is appended, size grows by the reported total, and a zero total ends paging.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.show.SimilarShows;
import com.welvibex.android.model.show.SimilarShowsResponseCB;

import app.lib.task.ApiCallback;

import app.lib.call.ApiCall;

import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class SectionResponseSimilarShow extends SectionResponse
{
    /**
     * Shows loaded so far. While it is null, loadCells sends no request.
     */
    private List<ShowBrowse> similars;
    /**
     * Offset for the next page. It grows by the reply's total, is reset to 0 by clear and set to
     * the list size by setSimilars.
     */
    private int size;
    private boolean endReached;

    @Override
    public ApiCall<?> loadCells(@NonNull String url, @NonNull final SectionResponse.SectionLoadedListener loadedListener, final boolean reload)
    {
        // With no list to append to, no request is made and null is returned, so callers must
        // accept a null call.
        if (similars == null)
            return null;

        // Only the part after "similars/" plus two more characters gets its paging offset replaced
        url = url.substring(0, url.indexOf("similars/") + 9 + 2) + url.substring(url.indexOf("similars/") + 9 + 2).replaceFirst("/\\d+/", "/" + (reload ? 0 : size) + "/");

        // Example of the rewrite above: x/similars/7/0/ with size 10 keeps the head x/similars/7
        // and turns the tail "/0/" into "/10/".
        ApiCall<SimilarShowsResponseCB> call = Application.instance.api.getSimilarShows(url);
        ApiCallback<SimilarShowsResponseCB> callback = new ApiCallback<SimilarShowsResponseCB>()
        {
            @Override
            public void onRequestSuccess(@NonNull SimilarShowsResponseCB result)
            {
                activeRequest = null;

                SimilarShows response = result.getResponse();

                if (response == null)
                {
                    // Handled as a failure, so the listener sees an error and a reload still
                    // clears the list.
                    onRequestFailure(new IllegalStateException("Empty response body"));
                    return;
                }

                // The clear comes after the body check, so a reload with no body is cleared by the
                // failure path only.
                if (reload) clear();

                similars.addAll(response.getSimilars());
                // Example: size 10 and a reply total of 10 make the next offset 20, independent of
                // how many shows the page held.
                size += response.getTotal();
                if (response.getTotal() == 0) endReached = true;

                loadedListener.OnLoaded(response.getSimilars());
            }

            @Override
            public void onRequestFailure(Throwable t)
            {
                activeRequest = null;
                // A failed reload also empties the list and resets size to 0 through clear.
                if (reload) clear();
                loadedListener.onFailure(t);
            }
        };

        callback.prepare(o5_2.e(call));
        call.enqueue(callback);
        activeRequest = call;

        return call;
    }

    @Override
    @JsonIgnore
    public void clear()
    {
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

    public List<ShowBrowse> getSimilars()
    {
        return similars;
    }

    public void setSimilars(List<ShowBrowse> value)
    {
        similars = value;

        // Syncs the offset with a list set from outside; a null value throws here.
        size = value.size();
    }

    @Override
    @JsonIgnore
    public List<? extends Video> getVideo()
    {
        return similars;
    }

    @Override
    public boolean isEndReached()
    {
        return endReached;
    }
}
