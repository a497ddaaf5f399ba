/*
 * Jackson maps a JSON object with sourceId, timestamp, movies and shows onto one source's browse
 * listing, and every field stays mutable.
 */
package com.welvibex.android.model.browse

import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList

data class SourceBrowse(@JsonProperty("sourceId") var sourceId: Long,
                        @JsonProperty("timestamp") var timestamp: Long,
                        @JsonProperty("movies") var movies: ArrayList<MovieBrowse>,
                        @JsonProperty("shows") var shows: ArrayList<ShowBrowse>)
