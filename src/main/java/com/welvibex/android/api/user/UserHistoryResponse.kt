/*
 * Jackson fills mUserHistory from the "response" field, and getData returns it, possibly null. The
 * userHistory getter throws if mUserHistory is null, so read it only after a successful parse.
 */
package com.welvibex.android.api.user

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.user.UserHistory

class UserHistoryResponse : APIResponse() {

    val userHistory: UserHistory
        get() = mUserHistory!!

    override fun getData(): Any? {
        return mUserHistory
    }

    @JsonProperty("response")
    var mUserHistory: UserHistory? = null
}
