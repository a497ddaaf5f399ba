/*
 * Specializes APIResponseCB to UserHistory by overriding its response property, which starts as
 * null.
 */
package com.welvibex.android.api.user

import com.welvibex.android.api.APIResponseCB
import com.welvibex.android.model.user.UserHistory

class PosterHistoryResponse : APIResponseCB<UserHistory>() {

    override var response: UserHistory? = null
}
