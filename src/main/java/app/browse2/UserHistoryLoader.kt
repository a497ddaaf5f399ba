/*
 * Fetches one page of the user's history and removes single history items. A loaded history always
 * has a non-null list and expires one hour after it is fetched.
 */
package app.browse2

import com.welvibex.android.Application
import com.welvibex.android.api.user.UserHistoryResponse
import com.welvibex.android.model.user.UserHistory

class UserHistoryLoader : UserHistorySource {

    override suspend fun loadUserHistory(offset: Int, limit: Int, params: Map<String, String>): UserHistory {
        val result = Application.instance.api.getUserHistory(offset, limit, params)
        val response = result.body() as UserHistoryResponse?
        if (response != null && response.mUserHistory == null) {
            val history = UserHistory()
            history.history = ArrayList()
            history.total = 0
            response.mUserHistory = history
        }
        kotlin.jvm.internal.k_2.f(result, false, null, null)
        val browse = response!!.userHistory
        browse.timestamp = System.currentTimeMillis()
        browse.expirationTime = browse.timestamp + 1000L * 60L * 60L
        // If the history object exists but its list is null, it gets an empty list and total 0.
        if (browse.history == null) {
            browse.history = ArrayList()
            browse.total = 0
        }
        return browse
    }

    override suspend fun resetUserState(id: Long) {
        val result = Application.instance.api.removeHistoryItem(id)
        kotlin.jvm.internal.k_2.f(result, true, null, null)
    }
}
