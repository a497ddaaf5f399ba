/*
 * Jackson binds the "response" JSON field to liveStreams. getData returns that value directly, or
 * null if it was never populated.
 */
package com.welvibex.android.api.live

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.live.LiveStreams

class LiveStreamsResponse : APIResponse() {

    @JsonProperty("response")
    var liveStreams: LiveStreams? = null

    override fun getData(): Any? {
        return liveStreams
    }
}
