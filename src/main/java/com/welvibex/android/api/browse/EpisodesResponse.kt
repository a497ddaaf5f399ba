/*
 * Jackson binds the "response" JSON field to episodes. getData returns it unchanged, or null if
 * nothing was bound.
 */
package com.welvibex.android.api.browse

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.browse.Episodes

class EpisodesResponse : APIResponse() {

    @JsonProperty("response")
    var episodes: Episodes? = null

    override fun getData(): Any? {
        return episodes
    }
}
