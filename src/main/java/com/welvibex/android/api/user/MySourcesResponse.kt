/*
 * Jackson binds the "response" JSON field to mySources. getData returns it directly, or null when
 * the field was absent.
 */
package com.welvibex.android.api.user

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.user.MySources

class MySourcesResponse : APIResponse() {

    @JsonProperty("response")
    var mySources: MySources? = null

    override fun getData(): Any? {
        return mySources
    }
}
