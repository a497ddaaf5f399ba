/*
 * Maps the JSON "response" field to similarShows and returns it as this response's data, which is
 * null when the field is absent.
 */
package com.welvibex.android.model.show

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse

class SimilarShowsResponse : APIResponse() {
    @JsonProperty("response")
    var similarShows: SimilarShows? = null

    override fun getData(): Any? {
        return similarShows
    }
}
