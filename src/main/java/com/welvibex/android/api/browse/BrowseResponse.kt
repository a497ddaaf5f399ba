/*
 * Jackson fills mBrowse from the "response" field, and getData returns it as-is. The browse getter
 * throws if mBrowse is null.
 */
package com.welvibex.android.api.browse

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.browse.Browse

class BrowseResponse : APIResponse() {

    val browse: Browse
        get() = mBrowse!!

    override fun getData(): Any? {
        return mBrowse
    }

    @JsonProperty("response")
    var mBrowse: Browse? = null
}
