package app.browse2

import com.welvibex.android.model.user.UserHistory

/**
 * Where the user's watch history is paged from and hidden in (UserHistoryLoader, over the API).
 */
interface UserHistorySource {
    suspend fun loadUserHistory(offset: Int, limit: Int, params: Map<String, String>): UserHistory

    suspend fun resetUserState(id: Long)
}
