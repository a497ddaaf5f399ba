/*
 * Tracks one movie's load: data, error and a progress flag.
 */
package com.welvibex.android.model.movie

data class MovieDataState(
    val movieId: Long,
    val movieData: MovieLoadedData?,
    var error: Throwable?,
    val progress: Boolean
)
