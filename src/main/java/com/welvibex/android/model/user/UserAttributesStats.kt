package com.welvibex.android.model.user

/**
 * Holds two counts, watched and favorite, as an immutable value.
 */
data class UserAttributesStats(
        val watchedCount: Int,
        val favoriteCount: Int)
