/*
 * Jackson maps the "response" JSON field onto watchlist. getData returns that value directly, or
 * null when the field was not set.
 */
package com.welvibex.android.api.user

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.favorite.Watchlist

class WatchlistResponse : APIResponse() {

    @JsonProperty("response")
    var watchlist: Watchlist? = null

    override fun getData(): Any? {
        return watchlist
    }
}
