/*
 * Holds nullable completion flags for favorite movies and shows, plus an error.
 */
package com.welvibex.android.model.intro

data class WatchlistSaveState(val favoriteMoviesCompleted : Boolean?,
                              val favoriteShowsCompleted : Boolean?,
                              val error: Throwable?)
