/*
 * Jackson fills recommendations from the "response" JSON field. getData returns that value
 * unchanged, or null if the payload left it unset.
 */
package com.welvibex.android.api.user

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.user.Recommendations

class RecommendationsResponse : APIResponse() {

    @JsonProperty("response")
    var recommendations: Recommendations? = null

    override fun getData(): Any? {
        return recommendations
    }
}
