/*
 * Holds a search on/off flag, query text, optional results and an optional error.
 */
package com.welvibex.android.model.search

data class SearchResultsState(
        var searchActive: Boolean,
        val searchPattern: String,
        val searchResults: List<SearchResult>?,
        val error: Throwable?)
