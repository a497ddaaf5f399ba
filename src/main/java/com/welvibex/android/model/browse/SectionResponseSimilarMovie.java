/*
 * Pages in movies similar to one title, keeping them in similars and the next offset in size.
 * loadCells keeps the URL unchanged up to two characters past "similars/". It rewrites only the
 * first numeric path segment after that point to the offset. A missing body becomes a failure;
 * otherwise the page is appended, size grows by the reported total, and a zero total ends paging.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.movie.SimilarMoviesResponseCB;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.movie.SimilarMovies;

import app.lib.task.ApiCallback;

import app.lib.call.ApiCall;

import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class SectionResponseSimilarMovie extends SectionResponse
{
    /**
     * Movies loaded so far. It must be non-null before a load succeeds, since each page is
     * appended to it.
     */
    private List<MovieBrowse> similars;
    /**
     * Offset for the next page. It grows by the server's total, not the page length; clear sets it
     * to 0 and setSimilars to the list size.
     */
    private int size;
    private boolean endReached;

    @Override
    public ApiCall<?> loadCells(@NonNull String url, @NonNull final SectionResponse.SectionLoadedListener loadedListener, final boolean reload)
    {
        // Only the part after "similars/" plus two more characters gets its paging offset replaced
        url = url.substring(0, url.indexOf("similars/") + 9 + 2) + url.substring(url.indexOf("similars/") + 9 + 2).replaceFirst("/\\d+/", "/" + (reload ? 0 : size) + "/");

        // Example of the rewrite above: in x/similars/12/0/ with size 20, the kept head ends at
        // "12" and the tail "/0/" becomes "/20/", giving x/similars/12/20/.
        ApiCall<SimilarMoviesResponseCB> call = Application.instance.api.getSimilarMoviesPage(url);
        ApiCallback<SimilarMoviesResponseCB> callback = new ApiCallback<SimilarMoviesResponseCB>()
        {
            @Override
            public void onRequestSuccess(@NonNull SimilarMoviesResponseCB result)
            {
                activeRequest = null;

                SimilarMovies response = result.getResponse();

                if (response == null)
                {
                    // Sent down the failure path so the listener gets an error, and a reload still
                    // clears there.
                    onRequestFailure(new IllegalStateException("Empty response body"));
                    return;
                }

                // Reload clears only after a body is confirmed, so a missing body on reload is
                // cleared by onRequestFailure instead.
                if (reload) clear();

                similars.addAll(response.getSimilars());
                // Example: size 0 and a reply total of 25 make the next offset 25, whatever length
                // the similars page had.
                size += response.getTotal();
                if (response.getTotal() == 0) endReached = true;

                loadedListener.OnLoaded(response.getSimilars());
            }

            @Override
            public void onRequestFailure(Throwable t)
            {
                activeRequest = null;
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

    public List<MovieBrowse> getSimilars()
    {
        return similars;
    }

    public void setSimilars(List<MovieBrowse> value)
    {
        similars = value;

        // Keeps the offset equal to the list length when the list is set from outside, such as by
        // Jackson.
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
