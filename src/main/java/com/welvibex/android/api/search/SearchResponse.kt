/*
 * Jackson reads the "response" JSON field into a list of SearchResult. getData returns that list,
 * or null if it was never populated.
 */
package com.welvibex.android.api.search

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.search.SearchResult

class SearchResponse : APIResponse() {

    @JsonProperty("response")
    var searchResults: List<SearchResult>? = null

    override fun getData(): Any? {
        return searchResults
    }
}
