/*
 * Jackson binds the "response" JSON field to devices. getData returns that value as-is, or null
 * when the field was not set.
 */
package com.welvibex.android.api.configuration

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.configuration.Devices

class DevicesResponse : APIResponse() {

    @JsonProperty("response")
    var devices: Devices? = null

    override fun getData(): Any? {
        return devices
    }
}
