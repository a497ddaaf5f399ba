/*
 * Calls fetchAccountInfo for the given email and posts the outcome as a PasswordResetState on the
 * view model.
 */
package app.norsabex.save

import com.welvibex.android.model.user.PasswordResetState
import com.welvibex.android.viewmodel.intro.AuthViewModel
import kotlinx.coroutines.coroutineScope
import app.user.UserRepository2

class PasswordResetLauncher(private val viewModel: AuthViewModel,
                            private val email: String) {

    suspend fun run() {
        coroutineScope {
            try {
                (viewModel.userRepository as UserRepository2).userSource
                        .fetchAccountInfo(email)
                // Null marks success; any Throwable, including a failed repository cast, becomes
                // the state's error.
                null
            } catch (e: Throwable) {
                e
            }.let {
                viewModel.passwordResetState.postValue(PasswordResetState(it))
            }
        }

    }

}
