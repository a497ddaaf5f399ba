/*
 * Jackson binds the "response" JSON field to clips. getData returns it unchanged, or null if
 * nothing was bound.
 */
package com.welvibex.android.api.clip

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.clip.Clips

class ClipsResponse : APIResponse() {

    @JsonProperty("response")
    var clips: Clips? = null

    override fun getData(): Any? {
        return clips
    }
}
