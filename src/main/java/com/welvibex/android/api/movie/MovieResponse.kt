/*
 * Jackson deserializes the "response" JSON field into movie. getData returns it unchanged, or null
 * when it is absent.
 */
package com.welvibex.android.api.movie

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.movie.Movie

class MovieResponse : APIResponse() {

    @JsonProperty("response")
    var movie: Movie? = null

    override fun getData(): Any? {
        return movie
    }
}
