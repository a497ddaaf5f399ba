/*
 * Runs four cleanup steps in order and reports the outcome through the view model's
 * accountDeletingState.
 */
package app.norsabex.save

import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.user.AccountDeleteState
import com.welvibex.android.viewmodel.intro.AuthViewModel
import app.config.DataManager
import kotlinx.coroutines.coroutineScope
import app.user.UserRepository2
import util.Utils

class DeleteAccountLauncher(private val viewModel: AuthViewModel) {

    suspend fun run() {
        coroutineScope {
            // Any Throwable here, including a failed cast of userRepository, skips the later steps
            // and is posted as the error; null means all four steps ran.
            try {
                (viewModel.userRepository as UserRepository2).userSource.refreshCache()
                StorageHolder.INSTANCE.logout()
                Utils.resetLocalData()
                DataManager.getInstance().markReloading()
                null
            } catch (e: Throwable) {
                e
            }.let { error ->
                viewModel.accountDeletingState.postValue(AccountDeleteState(error))
            }
        }
    }

}
