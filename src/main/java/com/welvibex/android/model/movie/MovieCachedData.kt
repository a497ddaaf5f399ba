/*
 * Jackson-mapped cached copy of a movie with optional related sections and ad height.
 */
package com.welvibex.android.model.movie

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.model.browse.Sections

/**
 * Unknown JSON keys are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MovieCachedData(
        @JsonProperty("movie")
        val movie: Movie,

        @JsonProperty("relatedMovies")
        var relatedMovies: Sections?,

        @JsonProperty("adHeight")
        var adHeight: Int?
)
