package app.norsabex.save

import com.welvibex.android.model.user.User
import com.welvibex.android.model.user.UserAuthState
import com.welvibex.android.viewmodel.intro.AuthViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import app.user.UserRepository2

class UserAuthLauncher(private val viewModel: AuthViewModel,
                       private val user: User,
                       private val password: String) {

    suspend fun run() {
        coroutineScope {
            try {
                (viewModel.userRepository as UserRepository2).updateTimeZone(user, password)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                //TODO: do we care if this guy fails?
            }
            // Posted whatever the time zone update's outcome, since other Exceptions are swallowed;
            // cancellation and other Throwables still propagate and skip this.
            viewModel.authState.postValue(UserAuthState(user, null))
        }
    }


}
