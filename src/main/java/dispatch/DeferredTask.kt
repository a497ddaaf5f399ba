/*
 * Bundles five untyped values and a kind selector into a Runnable that casts the values and
 * forwards them to one of two static calls. Kind 0 goes to OidcSecurityUtil.a with a URL, an
 * object reference, a string, a lock and a condition. Any other kind goes to ExecutionSequencer.a.
 */
package dispatch

import com.facebook.internal.security.OidcSecurityUtil
import com.google.common.util.concurrent.ExecutionSequencer
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.common.util.concurrent.c5_2
import com.google.common.util.concurrent.p2_2
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

class DeferredTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int,
) : java.lang.Runnable {
    override fun run() {
        // The casts are nullable, so null fields pass through, but a field of the wrong type
        // throws ClassCastException when run executes.
        when (this.kind) {
            0 -> OidcSecurityUtil.a(
                this.first as URL?,
                this.second as Ref.ObjectRef<*>?,
                this.third as String?,
                this.fourth as ReentrantLock?,
                this.fifth as Condition?,
            )

            else -> ExecutionSequencer.a(
                this.first as c5_2?,
                this.second as SettableFuture<*>?,
                this.third as ListenableFuture<*>?,
                this.fourth as ListenableFuture<*>?,
                this.fifth as p2_2?,
            )
        }
    }
}
