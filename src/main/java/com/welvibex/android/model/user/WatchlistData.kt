/*
 * Jackson maps this JSON record of a user's watchlist: Favorite items, the owner's id, a mutable
 * timestamp and an expiration time.
 */
package com.welvibex.android.model.user

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.model.favorite.Favorite

data class WatchlistData(
        @JsonProperty("watchlist") val watchlist: List<Favorite>,
        @JsonProperty("userId") val userId: String,
        @JsonProperty("timestamp") var timestamp: Long,
        @JsonProperty("expirationTime") val expirationTime: Long
)
