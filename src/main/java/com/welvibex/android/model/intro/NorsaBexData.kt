/*
 * Groups nullable lists of movie, show, app and notification setting changes, plus one nullable
 * history dismissal.
 */
package com.welvibex.android.model.intro

data class NorsaBexData(
        val favoriteMovies: ArrayList<SimpleEntityChange>?,
        val favoriteShows: ArrayList<SimpleEntityChange>?,
        val apps: ArrayList<SimpleEntityChange>?,
        val historyItemDismiss: SimpleEntityChange?,
        val pushNotifications: ArrayList<SettingChange>?,
        val emailNotifications: ArrayList<SettingChange>?)
