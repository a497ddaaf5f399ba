/*
 * Holds the SearchHistoryResults reply passed to setResponse and returns it from getResponse; each
 * set replaces the stored value, which is null until the first one.
 */
package com.welvibex.android.api.search;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.search.SearchHistoryResults;

public class HistoryResponse extends APIResponseCB<SearchHistoryResults> {

    private SearchHistoryResults response;

    public void setResponse(SearchHistoryResults response) {
        this.response = response;
    }

    @Override
    public SearchHistoryResults getResponse() {
        return response;
    }
}
