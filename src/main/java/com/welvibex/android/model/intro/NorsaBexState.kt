/*
 * Holds nullable completion flags for movies, shows, apps, history and both notification kinds,
 * plus an error; observed is the only reassignable field.
 */
package com.welvibex.android.model.intro

data class NorsaBexState(var observed: Boolean,
                       val favoriteMoviesCompleted: Boolean?,
                       val favoriteShowsCompleted: Boolean?,
                       val appsCompleted: Boolean?,
                       val userHistoryCompleted: Boolean?,
                       val pushNotificationsCompleted: Boolean?,
                       val emailNotificationsCompleted: Boolean?,
                       val error: Throwable?)
