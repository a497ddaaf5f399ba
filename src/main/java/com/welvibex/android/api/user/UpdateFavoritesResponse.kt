package com.welvibex.android.api.user

import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.favorite.FavoritesUpdateReport

class UpdateFavoritesResponse : APIResponse() {

    var favoritesUpdateReport: FavoritesUpdateReport? = null

    override fun getData(): Any? {
        return favoritesUpdateReport
    }
}
