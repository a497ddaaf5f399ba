/*
 * Jackson deserializes the "response" JSON field into mUser. getData returns that User, or null if
 * it was never set.
 */
package com.welvibex.android.api.user

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.user.User

class LoginResponse : APIResponse() {

    @JsonProperty("response")
    var mUser: User? = null

    override fun getData(): Any? {
        return mUser
    }
}
