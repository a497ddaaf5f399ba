/*
 * Handles one step of a sign-in screen, chosen by `kind`. Kind 0 takes a sign-in result, and kind
 * 1 takes a password-reset result. Any other kind treats its argument as an email and starts a
 * password reset. Cases 0 and 1 first drop the fragment's finished job reference. Then, only while
 * the fragment is attached and active, they either show an error dialog or move on. Exceptions in
 * those cases are logged, stored as the fragment's failure and shown in a generic error dialog.
 */
package app.intro

import app.ads2.AnalyticsTracker
import app.ads2.InstanceIdHolder
import app.util.DialogBuilderFactory
import app.ui2.DismissAction
import com.welvibex.android.api.AppInternalErrorException
import com.welvibex.android.model.user.PasswordResetState
import com.welvibex.android.model.user.UserAuthState
import com.welvibex.androidapp.R
import kotlin.jvm.internal.Lambda

class AuthResultCallback(
    private val fragment: SignInFragment,
    private val kind: Int
) : Lambda<Any>(1), Function1<Any?, Any> {

    /**
     * The cast at the top of each case runs outside the try, so an argument of the wrong type for
     * `kind` throws instead of reaching the error dialog.
     */
    override fun invoke(o1: Any?): Any {
        when (kind) {
            0 -> {
                val result1 = o1 as UserAuthState
                try {
                    // The sign-in job is cleared only once it is no longer active, while case 1
                    // clears its job unconditionally.
                    if (fragment.authJob != null && !fragment.authJob!!.isActive) {
                        fragment.authJob = null
                    }
                    // A detached or inactive fragment gets no dialog or navigation, and the result
                    // is dropped after the job reference is cleared.
                    if (fragment.isAttachedAndActive) {
                        val error = result1.error
                        if (error != null) {
                            // Here the status message is reset only on error, before the dialog,
                            // whereas case 1 resets it before checking for an error.
                            fragment.setStatusMessage(0, false)
                            val dialog = DialogBuilderFactory.createErrorDialogWithCause(
                                fragment.mainActivity,
                                fragment.getString(R.string.login_error),
                                error
                            )
                            // The dialog is registered with a dismiss action of code 7, unlike the
                            // reset error dialog, which registers none.
                            InstanceIdHolder.instance.register(dialog, fragment, DismissAction(fragment, 7))
                            dialog.show()
                        } else {
                            fragment.finishIntroStep()
                        }
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    val error1 = AppInternalErrorException(e)
                    // The wrapped failure is stored on the fragment before the generic dialog is
                    // shown, so the fragment keeps the cause.
                    fragment.setFailure(error1)
                    fragment.setStatusMessage(0, false)
                    DialogBuilderFactory.createErrorDialogFor(fragment.mainActivity, e).show()
                }
                return Unit
            }
            1 -> {
                val result2 = o1 as PasswordResetState
                try {
                    fragment.passwordResetJob = null
                    if (fragment.isAttachedAndActive) {
                        fragment.setStatusMessage(0, false)
                        val error2 = result2.error
                        if (error2 != null) {
                            val it = fragment.mainActivity
                            val dialog = DialogBuilderFactory.createErrorDialogWithCause(
                                it,
                                fragment.getString(R.string.password_reset_error),
                                error2
                            )
                            InstanceIdHolder.instance.register(dialog, fragment, null)
                            dialog.show()
                        } else {
                            SignInFragment.showEmailSentDialog(fragment)
                        }
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    val error3 = AppInternalErrorException(e)
                    fragment.setFailure(error3)
                    fragment.setStatusMessage(0, false)
                    DialogBuilderFactory.createErrorDialogFor(fragment.mainActivity, e).show()
                }
                return Unit
            }
            else -> {
                val email = o1 as String
                // A new reset starts only when no reset job exists or the last one has finished,
                // so repeated taps during a request are ignored.
                if (fragment.passwordResetJob == null || !fragment.passwordResetJob!!.isActive) {
                    fragment.setStatusMessage(
                        R.string.requesting_password_reset,
                        true
                    )
                    // The job is stored so that case 1 can clear it when the result arrives.
                    fragment.passwordResetJob = fragment.getAuthViewModel().resetPassword(email)
                }
                return Unit
            }
        }
    }
}
