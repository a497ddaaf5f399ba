/*
 * Jackson binds the "response" JSON field to favoritesUpdateReport. getData returns that report
 * as-is, or null when it was never populated.
 */
package com.welvibex.android.api.user

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.favorite.FavoritesUpdateReport

class UpdateFavoritesResponse : APIResponse() {

    @JsonProperty("response")
    var favoritesUpdateReport: FavoritesUpdateReport? = null

    override fun getData(): Any? {
        return favoritesUpdateReport
    }
}
