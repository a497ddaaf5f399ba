/*
 * Runs the account actions of the intro flow as coroutines in viewModelScope and reports results
 * through three LiveData fields. Each of the five public actions gives this view model to a
 * launcher object. doLogin encrypts the password with AES-CBC, using a key and IV derived from two
 * resource strings. It tries a login with the encrypted password first and falls back to the plain
 * password. A success triggers app-wide side effects before the user is posted to authState.
 */
package com.welvibex.android.viewmodel.intro

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.DataManager
import app.user.EmailLoginFlow
import app.user.UserRepository2
import app.norsabex.save.DeleteAccountLauncher
import app.norsabex.save.LoginLauncher
import app.norsabex.save.PasswordResetLauncher
import app.norsabex.save.SignUpLauncher
import app.norsabex.save.UserAuthLauncher
import com.welvibex.android.Application
import com.welvibex.android.data.storage.LocalPrefsHolder
import com.welvibex.android.data.storage.SharedObjectHolder
import com.welvibex.android.model.user.AccountDeleteState
import com.welvibex.android.model.user.PasswordResetState
import com.welvibex.android.model.user.User
import com.welvibex.android.model.user.UserAuthState
import com.welvibex.androidapp.R
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import thirdparty.ThirdPartiesManager

class AuthViewModel : ViewModel() {

    val authState: MutableLiveData<UserAuthState> by lazy { MutableLiveData<UserAuthState>() }
    val passwordResetState: MutableLiveData<PasswordResetState> by lazy { MutableLiveData<PasswordResetState>() }
    val accountDeletingState: MutableLiveData<AccountDeleteState> by lazy { MutableLiveData<AccountDeleteState>() }
    lateinit var userRepository: UserRepository2

    init {
        userRepository = Application.instance.httpConfig.settingsViewModel.get() as UserRepository2
    }

    fun deleteAccount(): Job {
        return viewModelScope.launch { DeleteAccountLauncher(this@AuthViewModel).run() }
    }

    fun loginWithEmail(email: String, password: String): Job {
        return viewModelScope.launch { LoginLauncher(this@AuthViewModel, email, password).run() }
    }

    fun resetPassword(email: String): Job {
        return viewModelScope.launch { PasswordResetLauncher(this@AuthViewModel, email).run() }
    }

    fun signUpWithEmail(email: String, password: String): Job {
        return viewModelScope.launch { SignUpLauncher(this@AuthViewModel, email, password).run() }
    }

    fun updateUserTimeZone(user: User, timeZone: String): Job {
        return viewModelScope.launch { UserAuthLauncher(this@AuthViewModel, user, timeZone).run() }
    }

    fun clearTemporaryData() {
        userRepository as UserRepository2
        LocalPrefsHolder.instance.removePref("pending_sign_up")
    }

    /**
     * password must not be null: its !! sits before the try, so a null throws out of doLogin and
     * nothing is posted. A null email fails inside both attempts and is posted as the error.
     */
    suspend fun doLogin(email: String?, password: String?, updateFavorites: Boolean) {
        var user: User? = null
        var error: Throwable? = null

        // Key and IV come from the first hex digits of the SHA-256 of the decoded API strings
        val stringDecoder = SharedObjectHolder.instance
        val keySource = stringDecoder.decode(Application.instance.getString(R.string.apiqk))
        val ivSource = stringDecoder.decode(Application.instance.getString(R.string.apiqv))
        val digest = MessageDigest.getInstance("SHA-256")
        val keyHash = digest.digest(keySource.toByteArray(StandardCharsets.UTF_8))
        val builder = StringBuilder()
        for (b in keyHash) {
            // Each byte gives one or two hex digits with no padding (10 gives "a", 171 gives
            // "ab"), so the string holds 32 to 64 characters. Its first 32, as single-byte
            // characters, form a 32-byte AES-256 key.
            builder.append(Integer.toHexString(b.toInt() and 0xff))
        }
        val key = builder.substring(0, 32).toByteArray(StandardCharsets.UTF_8)
        // digest() resets the MessageDigest after it returns, so the same instance can hash the IV
        // source.
        val ivHash = digest.digest(ivSource.toByteArray(StandardCharsets.UTF_8))
        // Empties the key's hex digits so that the IV is taken from the IV hash alone.
        builder.setLength(0)
        for (b in ivHash) {
            builder.append(Integer.toHexString(b.toInt() and 0xff))
        }
        val iv = builder.substring(0, 16).toByteArray(StandardCharsets.UTF_8)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        // The ciphertext is Base64-encoded twice, each time without line breaks, and the result is
        // the password for the first attempt.
        val encryptedPassword: String = Base64.encodeToString(
            Base64.encodeToString(cipher.doFinal(password!!.toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
                .toByteArray(StandardCharsets.UTF_8),
            Base64.NO_WRAP
        )

        try {
            user = coroutineScope {
                EmailLoginFlow(userRepository as UserRepository2, email!!, encryptedPassword, true, updateFavorites).login(this)
            }
        } catch (e: Throwable) {
            // A cancellation is kept as the error and never retried, so a cancelled login starts
            // no second attempt.
            if (e is CancellationException) {
                error = e
            } else {
                // Retry with the plain password
                try {
                    user = coroutineScope {
                        EmailLoginFlow(userRepository as UserRepository2, email!!, password, false, updateFavorites).login(this)
                    }
                } catch (retryError: Throwable) {
                    // If both attempts fail, only the second failure is reported.
                    error = retryError
                }
            }
        }
        // Runs only after one of the attempts returned. It notifies third parties, marks data for
        // reload, clears local preferences and schedules resetApplication through
        // Application.post.
        if (error == null) {
            ThirdPartiesManager.onLogin()
            DataManager.getInstance().markReloading()
            LocalPrefsHolder.instance.clear()
            Application.instance.post { resetApplication() }
        }
        if (error != null) {
            authState.postValue(UserAuthState(null, error))
        } else {
            authState.postValue(UserAuthState(user, null))
        }
    }

    companion object {
        private fun resetApplication() {
            Application.instance.sendFirebaseToken()
        }
    }
}
