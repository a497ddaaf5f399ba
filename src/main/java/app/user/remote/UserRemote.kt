/*
 * Declares the suspending server calls for the account: login, fetching the current user, linked
 * accounts and account info, linking, and pushing preferences; each must be called from a
 * coroutine.
 */
package app.user.remote

import com.welvibex.android.model.user.LinkedAccounts
import com.welvibex.android.model.user.User
import java.util.HashMap

/**
 * The account calls UserRemoteSource makes to the server.
 */
interface UserRemote {
    suspend fun refreshCache()

    suspend fun loginWithCredentials(username: String, password: String, rememberMe: Boolean): User

    suspend fun fetchAccountInfo(email: String)

    /**
     * The map's values may be null, so a preference key can be sent without a value.
     */
    suspend fun syncPreferences(preferences: HashMap<String, Any?>)

    suspend fun fetchLinkedAccounts(): LinkedAccounts

    suspend fun linkAccount(email: String, password: String)

    suspend fun updateSession()

    suspend fun fetchCurrentUser(): User
}
