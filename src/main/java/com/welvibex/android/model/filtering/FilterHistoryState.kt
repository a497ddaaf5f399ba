/*
 * Holds the filter history, which may be null, with a mutable error beside it.
 */
package com.welvibex.android.model.filtering

data class FilterHistoryState(
    val data: List<FilterSet>?,
    var error: Throwable?
)
