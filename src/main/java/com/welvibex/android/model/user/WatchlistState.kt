/*
 * Pairs optional watchlist data with an error that can be set afterwards.
 */
package com.welvibex.android.model.user

data class WatchlistState(
        val data : WatchlistData?,
        var error : Throwable?
)
