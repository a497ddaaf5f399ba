/*
 * Jackson maps the "response" JSON field onto filterHistory. getData returns that value unchanged,
 * or null when the payload left it unset.
 */
package com.welvibex.android.api.filtering

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.filtering.FilterHistory

class FilterHistoryResponse : APIResponse() {

    @JsonProperty("response")
    var filterHistory: FilterHistory? = null

    override fun getData(): Any? {
        return filterHistory
    }
}
