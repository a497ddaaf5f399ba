/*
 * Calls doLogin with the stored credentials and false, where the sign-up launcher passes true.
 */
package app.norsabex.save

import com.welvibex.android.viewmodel.intro.AuthViewModel
import kotlinx.coroutines.coroutineScope

class LoginLauncher(private val viewModel: AuthViewModel,
                       private val email: String,
                       private val password: String) {

    suspend fun run() {
        coroutineScope {
            viewModel.doLogin(email, password, false)
        }
    }
}
