/*
 * A page of search-history results, holding the entry list and a separately stored total count.
 */
package com.welvibex.android.model.search;

import java.util.List;

public class SearchHistoryResults {
    private List<SearchHistoryResult> historyResults;
    /**
     * This is set independently of the list, so it may exceed historyResults.size() when only part
     * of the history was returned.
     */
    private int total;


    public List<SearchHistoryResult> getHistory() {
        return historyResults;
    }

    public int getTotal() {
        return total;
    }

    public void setHistory(List<SearchHistoryResult> history) {
        this.historyResults = history;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
