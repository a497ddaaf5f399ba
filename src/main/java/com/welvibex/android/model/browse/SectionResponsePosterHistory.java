/*
 * Pages in poster history items and adds only those whose id is not already held. loadCells
 * replaces the {START} placeholder with the current item count, or 0 on reload, and {LIMIT} with
 * 7. It then enqueues the call and marks it active. On success each returned item is checked
 * against the held ids and new ones are appended. Paging ends when a page adds nothing, or when
 * the reply, its list or the list's contents are missing.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.user.PosterHistoryResponse;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.user.UserHistory;

import app.lib.task.ApiCallback;

import app.lib.call.ApiCall;

import java.util.ArrayList;
import java.util.List;

public class SectionResponsePosterHistory extends SectionResponse
{
    /**
     * Items distinct by id, in load order. Its size is the {START} offset, so it must be non-null
     * before loadCells.
     */
    private List<HistoryItem> history;

    private boolean endReached;

    @Override
    public ApiCall<?> loadCells(@NonNull String url, @NonNull final SectionResponse.SectionLoadedListener loadedListener, final boolean reload)
    {
        // Example: with 14 items held, every {START} becomes 14 and every {LIMIT} becomes 7.
        // replaceAll takes a regex, so the braces are escaped.
        url = url.replaceAll("\\{START\\}", String.valueOf(reload ? 0 : history.size())).replaceAll("\\{LIMIT\\}", String.valueOf(7));

        ApiCall<PosterHistoryResponse> call = Application.instance.api.getPosterHistory(url);
        ApiCallback<PosterHistoryResponse> callback = new ApiCallback<PosterHistoryResponse>()
        {
            @Override
            public void onRequestSuccess(@NonNull PosterHistoryResponse result)
            {
                activeRequest = null;

                UserHistory response = result.getResponse();

                if (reload) clear();

                // A null response, a null list and an empty list all end paging and hand the
                // listener an empty page.
                if (response != null && response.getHistory() != null && response.getHistory().size() != 0)
                {
                    int count = 0;

                    for (HistoryItem one : response.getHistory())
                    {
                        HistoryItem found = null;
                        // Linear scan per returned item, so n returned items against m held cost
                        // about n*m id comparisons.
                        for (HistoryItem existing : history)
                        {
                            if (existing.getId() == one.getId())
                            {
                                found = existing;
                                break;
                            }
                        }

                        if (found == null)
                        {
                            history.add(one);
                            ++count;
                        }
                    }

                    // If every returned item was already held, paging ends, so repeated pages stop
                    // the loading instead of asking again.
                    if (count == 0)
                    {
                        endReached = true;
                    }

                    // The listener receives the whole returned page, including items skipped as
                    // duplicates, not just the ones added.
                    loadedListener.OnLoaded(response.getHistory());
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
                // A failed reload still empties the list, matching the success path, which also
                // clears on reload.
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
        endReached = false;
    }

    @Override
    @JsonIgnore
    public void markEndReached()
    {
        endReached = true;
    }

    public List<HistoryItem> getHistory()
    {
        return history;
    }

    public void setHistory(List<HistoryItem> value)
    {
        history = value;
    }

    @Override
    @JsonIgnore
    public List<? extends ObjectWithId> getVideo()
    {
        // Returns the live list, typed as ObjectWithId rather than Video.
        return history;
    }

    @Override
    public boolean isEndReached()
    {
        return endReached;
    }
}
