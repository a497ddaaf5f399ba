/*
 * Jackson binds the "response" field to sections, and getData returns it. The private setter stops
 * other classes from reassigning it.
 */
package com.welvibex.android.api.browse

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.browse.Sections

class SectionsResponse : APIResponse() {

    @JsonProperty("response")
    var sections: Sections? = null
        private set

    override fun getData(): Any? {
        return sections
    }
}
