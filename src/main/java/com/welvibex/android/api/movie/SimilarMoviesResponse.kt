/*
 * Jackson binds the "response" JSON field to similarMovies. getData hands that value back, or null
 * if the field was never set.
 */
package com.welvibex.android.api.movie

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.movie.SimilarMovies

class SimilarMoviesResponse : APIResponse() {

    @JsonProperty("response")
    var similarMovies: SimilarMovies? = null

    override fun getData(): Any? {
        return similarMovies
    }
}
