/*
 * Stores a list of SearchResult items set by setResponse; getResponse returns that same list
 * reference rather than a copy, or null before any set.
 */
package com.welvibex.android.api.search;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.search.SearchResult;

import java.util.List;

public class SearchResponseCB extends APIResponseCB<List<SearchResult>> {

    private List<SearchResult> response;

    public void setResponse(List<SearchResult> response) {
        this.response = response;
    }

    @Override
    public List<SearchResult> getResponse() {
        return response;
    }
}
