/*
 * Handles the reply to a history request for one search result by passing historyId and a "show"
 * or "movie" label to o5_2.j. A failure always makes that call; a success makes it only when the
 * response map holds "history" equal to "1".
 */
package search;

import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.api.HashMapResponse;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.search.SearchResult;

import app.lib.task.ApiCallback;

import java.util.HashMap;

public final class HistoryRequestCallback extends ApiCallback {
    public final long historyId;

    public final SearchResult result;

    public HistoryRequestCallback(long historyId, SearchResult result) {
        this.historyId = historyId;
        this.result = result;
    }

    @Override
    public final void onRequestFailure(Throwable t) {
        // Every type other than movie, tv included, is labelled "show".
        o5_2.j(this.historyId, this.result.getVideoType() != Video.VideoType.movie ? "show" : "movie");
    }

    @Override
    public final void onRequestSuccess(Object o) {
        HashMap<String, String> response = ((HashMapResponse) o).getResponse();

        // A missing key or any other value, such as "0", skips the call.
        if (response.containsKey("history") && "1".equals(response.get("history"))) {
            o5_2.j(this.historyId, this.result.getVideoType() != Video.VideoType.movie ? "show" : "movie");
        }
    }
}
