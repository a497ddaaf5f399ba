/*
 * Holds one section's shows and pages more of them in from the server. loadCells writes the
 * current show count, or 0 on reload, into the first numeric path segment of the URL, enqueues the
 * call and marks it active. On success the list is cleared if reloading, the page is appended, and
 * a zero total or a missing body ends paging. The listener always gets the page, or an empty list
 * when there is no body.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.browse.ShowBrowsesResponseCB;
import com.welvibex.android.model.SectionResponse;

import app.lib.task.ApiCallback;

import app.lib.call.ApiCall;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class SectionResponseShow extends SectionResponse
{
    /**
     * All shows loaded so far. Its size gives the next offset, so it must be non-null before
     * loadCells runs.
     */
    private ArrayList<ShowBrowse> show;

    private boolean endReached;

    @Override
    public ApiCall<?> loadCells(@NonNull String url, @NonNull final SectionResponse.SectionLoadedListener loadedListener, final boolean reload)
    {
        // Example: with 8 shows held, a/0/b becomes a/8/b; a reload sends a/0/b.
        url = url.replaceFirst("/\\d+/", "/" + (reload ? 0 : show.size()) + "/");

        ApiCall<ShowBrowsesResponseCB> call = Application.instance.api.getShowBrowsesPage(url);
        ApiCallback<ShowBrowsesResponseCB> callback = new ApiCallback<ShowBrowsesResponseCB>()
        {
            @Override
            public void onRequestSuccess(@NonNull ShowBrowsesResponseCB result)
            {
                activeRequest = null;

                ShowBrowses response = result.getResponse();

                // Clearing waits for the reply, so the previous shows stay in place while the
                // reload runs.
                if (reload) clear();

                if (response == null)
                {
                    endReached = true;
                    loadedListener.OnLoaded(new ArrayList<>());
                }
                else
                {
                    show.addAll(response.getShow());
                    // A reported total of zero ends paging even when that page carried shows.
                    if (response.getTotal() == 0) endReached = true;

                    loadedListener.OnLoaded(response.getShow());
                }
            }

            @Override
            public void onRequestFailure(Throwable t)
            {
                activeRequest = null;
                // A failed reload empties the list too, so no stale page survives a refresh
                // attempt.
                if (reload) clear();
                loadedListener.onFailure(t);
            }
        };

        callback.prepare(o5_2.e(call));
        call.enqueue(callback);
        // Reset to null in both callbacks, so a non-null value means this call is still pending.
        activeRequest = call;

        return call;
    }

    @Override
    @JsonIgnore
    public void clear()
    {
        show.clear();
        endReached = false;
    }

    @Override
    @JsonIgnore
    public void markEndReached()
    {
        endReached = true;
    }

    public ArrayList<ShowBrowse> getShow()
    {
        return show;
    }

    public void setShow(ArrayList<ShowBrowse> value)
    {
        show = value;
    }

    @Override
    @JsonIgnore
    public List<? extends Video> getVideo()
    {
        return show;
    }

    @Override
    public boolean isEndReached()
    {
        return endReached;
    }
}
