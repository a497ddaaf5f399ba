/*
 * Jackson fills trending from the "response" JSON field. getData returns that value directly, or
 * null if it was never populated.
 */
package com.welvibex.android.api.browse

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.browse.Trendings

class TrendingResponse : APIResponse() {

    @JsonProperty("response")
    var trending: Trendings? = null

    override fun getData(): Any? {
        return trending
    }
}
