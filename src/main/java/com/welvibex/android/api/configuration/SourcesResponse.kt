/*
 * Jackson fills sources from the "response" JSON field. getData hands that value back directly, or
 * null if it was never populated.
 */
package com.welvibex.android.api.configuration

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.configuration.Sources

class SourcesResponse : APIResponse() {

    @JsonProperty("response")
    var sources: Sources? = null

    override fun getData(): Any? {
        return sources
    }
}
