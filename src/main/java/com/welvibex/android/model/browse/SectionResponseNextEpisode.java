/*
 * Pages in history entries that carry a next episode, keeping them in history and the paging
 * offset in a separate size counter. loadCells writes size, or 0 on reload, into the first numeric
 * path segment, enqueues the call and marks it active. On success each returned entry is appended,
 * both of its episodes get the entry's show, and its own episode is marked watched. An empty page
 * or a null list ends paging. getVideo exposes only entries whose action is "watched".
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.user.HistoryNextEpisodesResponse;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.user.HistoryNextEpisode;

import app.lib.task.ApiCallback;

import app.lib.call.ApiCall;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class SectionResponseNextEpisode extends SectionResponse
{
    private List<HistoryNextEpisode> history;

    /**
     * Offset for the next page, kept apart from history.size(). setHistory sets it to the list
     * size and clear resets it to 0.
     */
    private int size;
    private boolean endReached;

    @Override
    public ApiCall<?> loadCells(@NonNull String url, @NonNull final SectionResponse.SectionLoadedListener loadedListener, final boolean reload)
    {
        // Example: with size 10, a/0/b becomes a/10/b; on reload it stays a/0/b.
        url = url.replaceFirst("/\\d+/", "/" + (reload ? 0 : size) + "/");

        ApiCall<HistoryNextEpisodesResponse> call = Application.instance.api.getHistoryNextEpisodes(url);
        ApiCallback<HistoryNextEpisodesResponse> callback = new ApiCallback<HistoryNextEpisodesResponse>()
        {
            @Override
            public void onRequestSuccess(@NonNull HistoryNextEpisodesResponse value)
            {
                activeRequest = null;

                // An empty reply fails the load; the inner history list is checked for null below.
                if (value.getResponse() == null)
                {
                    // Going through onRequestFailure clears on reload and reports the error, so a
                    // missing body is handled like a network failure.
                    onRequestFailure(new IllegalStateException("Empty response body"));
                    return;
                }
                ArrayList<HistoryNextEpisode> response = value.getResponse().getHistory();

                // The clear comes after the body check, so a missing body on reload is cleared by
                // the failure path instead.
                if (reload) clear();

                if (response != null)
                {
                    for (HistoryNextEpisode one : response)
                    {
                        history.add(one);
                        // Both next_episode and episode must be non-null here, because each gets
                        // the entry's show copied onto it.
                        one.getNext_episode().setShow(one.getShow());
                        one.getEpisode().setShow(one.getShow());
                        // Only the entry's own episode is marked watched. The next episode keeps
                        // whatever watched state it arrived with.
                        one.getEpisode().setWatched(true);
                    }
                    // Example: with size 10 and a page of 5 entries, the next load asks for offset
                    // 15.
                    size += response.size();
                    // Here an empty page ends paging; no total count is read.
                    if (response.size() == 0) endReached = true;

                    loadedListener.OnLoaded(response);
                }
                else
                {
                    endReached = true;
                    loadedListener.OnLoaded(new ArrayList<>());
                }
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
        history.clear();
        size = 0;
        endReached = false;
    }

    @Override
    @JsonIgnore
    public void markEndReached()
    {
        endReached = true;
    }

    public List<HistoryNextEpisode> getHistory()
    {
        return history;
    }

    public void setHistory(List<HistoryNextEpisode> value)
    {
        history = value;

        // Keeps the offset in step with a list set from outside, such as during Jackson
        // deserialization, which this class is annotated for.
        size = value.size();
    }

    @Override
    public List<? extends Video> getVideo()
    {
        // A new list is built on each call, so changes to it never reach history. Entries with any
        // action other than "watched" are left out.
        List res = new ArrayList<>();

        for (HistoryNextEpisode one : getHistory())
            if ("watched".equals(one.getAction()))
                res.add(one);

        return res;
    }

    @Override
    public boolean isEndReached()
    {
        return endReached;
    }
}
