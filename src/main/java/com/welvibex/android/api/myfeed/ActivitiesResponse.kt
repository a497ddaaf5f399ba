/*
 * Jackson fills activities from the "response" JSON field. getData returns that value as-is, or
 * null when the payload left it unset.
 */
package com.welvibex.android.api.myfeed

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.myfeed.Activities

class ActivitiesResponse : APIResponse() {

    @JsonProperty("response")
    var activities: Activities? = null

    override fun getData(): Any? {
        return activities
    }
}
