/*
 * Implements UserRemote by calling one method of the shared application api per operation. Each
 * method notes the start time, makes the call, and hands the start time and the response to q_2.k.
 * The third argument is true for the methods that return nothing and false for the three that read
 * the body. Those three take their result from the response body with non-null assertions, so a
 * missing body or field throws NullPointerException after q_2.k returns.
 */
package app.user.remote

import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import com.welvibex.android.model.user.LinkedAccounts
import com.welvibex.android.model.user.User
import java.util.HashMap

class UserRemoteSource : UserRemote {
    override suspend fun refreshCache() {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.deleteUser()
        q_2.k(startTime, response, true, null)
    }

    override suspend fun loginWithCredentials(username: String, password: String, rememberMe: Boolean): User {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.login(
                username,
                password,
                if (rememberMe) 1 else 0
        )
        q_2.k(startTime, response, false, null)
        return response.body()!!.mUser!!
    }

    override suspend fun fetchAccountInfo(email: String) {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.forgotPassword(email)
        q_2.k(startTime, response, true, null)
    }

    override suspend fun syncPreferences(preferences: HashMap<String, Any?>) {
        val startTime = System.currentTimeMillis()
        // The preference map is passed as given, and its values are allowed to be null.
        val response = Application.instance.api.editUserAttributes(preferences)
        q_2.k(startTime, response, true, null)
    }

    override suspend fun fetchLinkedAccounts(): LinkedAccounts {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.getLinkedAccounts()
        q_2.k(startTime, response, false, null)
        // The linked accounts come from the body's linkedAccounts field rather than from the body
        // itself.
        return response.body()!!.linkedAccounts!!
    }

    override suspend fun linkAccount(email: String, password: String) {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.signUp(email, password)
        q_2.k(startTime, response, true, null)
    }

    override suspend fun updateSession() {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.updateFavorites()
        q_2.k(startTime, response, true, null)
    }

    override suspend fun fetchCurrentUser(): User {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.refreshFriends()
        q_2.k(startTime, response, false, null)
        // The user is read from the body's mUser field, the same field login uses.
        return response.body()!!.mUser!!
    }
}
