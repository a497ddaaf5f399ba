/*
 * Jackson binds the "response" JSON field to linkedAccounts. getData returns that value unchanged,
 * or null when the field was not present.
 */
package com.welvibex.android.api.user

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.api.APIResponse
import com.welvibex.android.model.user.LinkedAccounts

class LinkedAccountsResponse : APIResponse() {

    @JsonProperty("response")
    var linkedAccounts: LinkedAccounts? = null

    override fun getData(): Any? {
        return linkedAccounts
    }
}
