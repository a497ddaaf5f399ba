/*
 * Jackson maps the "response" JSON field onto moviesBrowse. getData exposes that value, or null
 * when it was never set.
 */
package com.welvibex.android.api.browse

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.browse.MovieBrowses

class MovieBrowsesResponse : APIResponse() {

    @JsonProperty("response")
    var moviesBrowse: MovieBrowses? = null

    override fun getData(): Any? {
        return moviesBrowse
    }
}
