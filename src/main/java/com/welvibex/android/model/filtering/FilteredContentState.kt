/*
 * Holds nullable FilteredContent plus a reassignable, nullable error.
 */
package com.welvibex.android.model.filtering

data class FilteredContentState(val data: FilteredContent?, var error : Throwable?)
