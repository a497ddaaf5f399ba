package tools

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The coroutine scope of the whole process, for work that outlives a screen (prefetching the
 * browse sections). A failed job does not cancel the others and is only recorded, as a prefetch
 * without the network must not end the app.
 */
object AppScope {
    @JvmField
    val instance: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main
            + CoroutineExceptionHandler { _, e -> FirebaseCrashlytics.getInstance().recordException(e) })
}
