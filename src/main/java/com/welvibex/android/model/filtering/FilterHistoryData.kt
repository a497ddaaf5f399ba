/*
 * Jackson reads the filterHistory and expirationTime JSON keys into a list of filter sets with an
 * expiry.
 */
package com.welvibex.android.model.filtering

import com.fasterxml.jackson.annotation.JsonProperty

data class FilterHistoryData(
    @JsonProperty("filterHistory") val filterHistory: List<FilterSet>,
    @JsonProperty("expirationTime") val expirationTime: Long
)
