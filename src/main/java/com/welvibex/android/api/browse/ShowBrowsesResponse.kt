/*
 * Jackson binds the "response" JSON field to showsBrowse. getData hands that value back, or null
 * when it is absent.
 */
package com.welvibex.android.api.browse

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.browse.ShowBrowses

class ShowBrowsesResponse : APIResponse() {

    @JsonProperty("response")
    var showsBrowse: ShowBrowses? = null

    override fun getData(): Any? {
        return showsBrowse
    }
}
