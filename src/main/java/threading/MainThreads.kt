/*
 * Builds Handlers on a given Looper in async mode where possible. On API 28 and later it
 * reflectively calls Handler.createAsync. Older versions try the hidden constructor that takes an
 * async flag, set to true, and fall back to a plain Handler if that constructor is absent. The
 * init block builds a main-looper HandlerContext and turns any failure into null.
 */
package threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreads {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds the main-thread handler context eagerly; any failure yields null.
        val mainContext: HandlerContext? = runCatching {
            HandlerContext(createHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // Unlike the older-version branch, a reflection failure here is not caught and propagates
        // to the caller.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            try {
                Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    .newInstance(looper, null, java.lang.Boolean.TRUE)
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-Async Handler.
                Handler(looper)
            }
        }
    }
}
