/*
 * Jackson deserializes the "response" JSON field into settings as ABTestSettings. getData returns
 * that object, or null when it is absent.
 */
package com.welvibex.android.api.configuration

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.configuration.ABTestSettings

class AppSettingsResponse : APIResponse() {

    @JsonProperty("response")
    var settings: ABTestSettings? = null

    override fun getData(): Any? {
        return settings
    }
}
