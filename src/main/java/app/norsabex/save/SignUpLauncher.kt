/*
 * Saves a pending sign-up, then logs in with the same credentials; on failure it posts an error
 * auth state, unless a rejected request's email matches the locally stored pending sign-up, which
 * still logs in.
 */
package app.norsabex.save

import com.welvibex.android.api.BadRequestException
import com.welvibex.android.data.storage.LocalPrefsHolder
import com.welvibex.android.model.user.UserAuthState
import com.welvibex.android.viewmodel.intro.AuthViewModel
import kotlinx.coroutines.coroutineScope
import app.user.UserRepository2

class SignUpLauncher(private val viewModel: AuthViewModel,
                        private val email: String,
                        private val password: String) {

    suspend fun run() {
        coroutineScope {
            try {
                (viewModel.userRepository as UserRepository2).savePendingSignUp(email, password)
            } catch (e: Throwable) {
                // Only a BadRequestException can reach the fallback login.
                if (e is BadRequestException) {
                    //check our pending settings and see if this matches what we stored locally
                    with (viewModel.userRepository as UserRepository2) {
                        if (email == LocalPrefsHolder.instance.getPrefs().getString("pending_sign_up", null)) {
                            viewModel.doLogin(email, password, true)
                            return@coroutineScope
                        }
                    }

                }
                // Posted with no user and the caught error; the return skips the login below.
                viewModel.authState.postValue(UserAuthState(null, e))
                return@coroutineScope
            }
            viewModel.doLogin(email, password, true)
        }
    }

}
