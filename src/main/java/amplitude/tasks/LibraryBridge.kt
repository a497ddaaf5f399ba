// The library cases of SearchTask name members that their libraries keep private, package-private
// or protected. Java can't name them; this Kotlin file does, with the access check suppressed, and
// SearchTask calls these functions. Each one does what the library's own code does at that point.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("LibraryBridge")
package amplitude.tasks

import android.content.ServiceConnection
import com.amplitude.api.AmplitudeClient
import com.android.billingclient.api.zzaq
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.ActiveResources
import com.bumptech.glide.manager.Lifecycle
import com.google.android.gms.cast.CastRemoteDisplayLocalService
import com.google.android.gms.cast.framework.media.widget.zzj
import com.google.android.gms.cast.framework.media.widget.zzk
import com.google.android.gms.common.api.internal.zaaa
import com.google.android.gms.common.api.internal.zaaw
import com.google.android.gms.common.api.internal.zabq
import com.google.android.gms.common.api.internal.zacs
import com.google.android.gms.common.api.internal.zact
import com.google.android.gms.internal.appset.zzl
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.zzh
import com.google.common.util.concurrent.AbstractExecutionThreadService
import com.google.common.util.concurrent.AbstractScheduledService
import com.google.common.util.concurrent.AbstractService
import com.google.common.util.concurrent.ClosingFuture
import com.google.common.util.concurrent.ClosingFuture.State.CLOSED
import com.google.common.util.concurrent.ClosingFuture.State.CLOSING
import com.google.common.util.concurrent.ClosingFuture.State.WILL_CLOSE
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.TimeoutFuture
import com.google.common.util.concurrent.TimeoutFuture.TimeoutFutureException
import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker
import java.util.concurrent.Delayed
import java.util.concurrent.locks.Lock

/**
 * Calls a library method that even the suppressed check doesn't reach (a package-private static, or
 * a method that shares its name with a field), by reflection.
 */
private fun invokeHidden(owner: Class<*>, name: String, receiver: Any?, vararg args: Any?): Any? {
    val method = owner.declaredMethods.first { it.name == name && it.parameterCount == args.size }
    method.isAccessible = true
    return method.invoke(receiver, *args)
}

/** Reads the enclosing instance of a library's inner class, which no name reaches. */
private fun <T> enclosingInstance(inner: Any): T {
    val field = inner.javaClass.getDeclaredField("this$0")
    field.isAccessible = true
    @Suppress("UNCHECKED_CAST")
    return field.get(inner) as T
}

/** Amplitude retries an upload from its log thread, keeping the current back-off state. */
fun retryUpload(client: AmplitudeClient) {
    client.updateServer(client.backoffUpload)
}

/** Play Billing's connection timed out: the client is reset and the setup listener hears SERVICE_TIMEOUT. */
fun billingConnectionTimedOut(connection: ServiceConnection) {
    invokeHidden((connection as zzaq).javaClass, "zzb", connection)
}

/** The lifecycle a Glide request manager follows. */
fun lifecycle(requestManager: RequestManager): Lifecycle = requestManager.lifecycle

/** Waits for the next engine resource that Glide's active resources let go of. */
@Throws(InterruptedException::class)
fun removeReleasedReference(activeResources: Any): Any =
    (activeResources as ActiveResources).resourceReferenceQueue.remove()

/** Glide's active resources release one let-go resource (to the memory cache when cacheable). */
fun cleanupActiveReference(activeResources: Any, reference: Any) {
    (activeResources as ActiveResources).cleanupActiveReference(reference as ActiveResources.ResourceWeakReference)
}

/** The expanded Cast controller takes up the media client it was waiting for. */
fun attachControllerClient(controllerTask: Any) {
    zzj(controllerTask as zzk).run()
}

/** Debug log of the Cast remote display service. */
fun logRemoteDisplayDebug(service: CastRemoteDisplayLocalService, message: String) {
    service.zzv(message)
}

/** Whether the Cast remote display service has been started. */
fun isRemoteDisplayStarted(service: CastRemoteDisplayLocalService): Boolean = service.zzs

/** Error log of the Cast remote display service that stops because it was never started. */
fun logRemoteDisplayNotStarted(service: CastRemoteDisplayLocalService, message: String) {
    CastRemoteDisplayLocalService.zza.e("[Instance: %s] %s", service, message)
}

/** The Google API client drops its availability error notifications. */
fun cancelAvailabilityErrorNotifications(apiClient: zaaw) {
    apiClient.zad.cancelAvailabilityErrorNotifications(apiClient.zac)
}

/** The Google API connection manager runs its own pending step (zabq.zaj, which runs zaH). */
fun runConnectionStep(connection: zabq) {
    connection.zaH()
}

/** The callbacks a sign-in coordinator reports its result to. */
fun signInCallbacks(signIn: zact): zacs = signIn.zah

/** The lock of a composite Google API client. */
fun compositeClientLock(client: Any): Lock = (client as zaaa).zam

/** The composite Google API client settles its connection state once both halves have reported. */
fun compositeClientConnected(client: Any) {
    invokeHidden((client as zaaa).javaClass, "zap", null, client)
}

/** When the stored app set ID stops being valid (-1: it never expires). */
fun appSetIdExpirationTime(client: zzl): Long = client.zza()

/** Clears the stored app set ID and its last-used time. */
fun clearAppSetId(client: zzl) {
    zzl.zze(client.zzb)
}

/** The lock under which a cancel-listener completion runs. */
fun canceledListenerLock(completion: Any): Any = (completion as zzh).zzb

/** The cancel listener of a task completion, or null once it was removed. */
fun canceledListener(completion: Any): OnCanceledListener? = (completion as zzh).zzc

/**
 * The delegate service of an AbstractExecutionThreadService, with the steps of the service that
 * its thread runs: start up, run, shut down, and the state notifications.
 */
class ThreadServiceDelegate(delegate: Any) {
    private val delegate = delegate as AbstractService
    private val service: AbstractExecutionThreadService = enclosingInstance(delegate)

    fun startUp() = service.startUp()
    fun run() = service.run()
    fun shutDown() = service.shutDown()
    fun notifyStarted() = delegate.notifyStarted()
    fun isRunning(): Boolean = delegate.isRunning
    fun notifyFailed(cause: Throwable) = delegate.notifyFailed(cause)
    fun notifyStopped() = delegate.notifyStopped()
}

/** The running task of an AbstractScheduledService: cancelling stops further iterations. */
class RunningTask(task: Any) {
    private val task = task as AbstractScheduledService.Cancellable

    fun isCancelled(): Boolean = task.isCancelled
    fun cancel() = task.cancel(false)
}

/**
 * The delegate service of an AbstractScheduledService, with what one scheduled iteration uses:
 * its lock, its running task, the service's iteration and shutdown, and the failure notification.
 */
class ScheduledServiceDelegate(delegate: Any) {
    private val delegate = delegate as AbstractScheduledService.ServiceDelegate
    private val service: AbstractScheduledService = enclosingInstance(delegate)

    fun lock() = delegate.lock.lock()
    fun unlock() = delegate.lock.unlock()
    fun runningTask(): RunningTask? = delegate.runningTask?.let { RunningTask(it) }
    fun runOneIteration() = service.runOneIteration()
    fun shutDown() = service.shutDown()
    fun notifyFailed(cause: Throwable) = delegate.notifyFailed(cause)
}

/** A ClosingFuture that is finishing moves from WILL_CLOSE to CLOSING. */
fun markClosing(closingFuture: ClosingFuture<*>) {
    closingFuture.checkAndUpdateState(WILL_CLOSE, CLOSING)
}

/** A ClosingFuture closes what it was asked to close. */
fun close(closingFuture: ClosingFuture<*>) {
    closingFuture.close()
}

/** A ClosingFuture that has closed everything moves from CLOSING to CLOSED. */
fun markClosed(closingFuture: ClosingFuture<*>) {
    closingFuture.checkAndUpdateState(CLOSING, CLOSED)
}

/** The future a Guava TimeoutFuture waits for, or null once it is done. */
fun timeoutDelegate(timeoutFuture: Any): ListenableFuture<*>? = (timeoutFuture as TimeoutFuture<*>).delegateRef

/** The scheduled timer of a TimeoutFuture, or null once it was taken. */
fun timeoutTimer(timeoutFuture: Any): Delayed? = (timeoutFuture as TimeoutFuture<*>).timer

/** Takes the timer of a TimeoutFuture, so it is used once. */
fun clearTimeoutTimer(timeoutFuture: Any) {
    (timeoutFuture as TimeoutFuture<*>).timer = null
}

/** A TimeoutFuture takes the result of its finished delegate. */
fun setFuture(timeoutFuture: Any, delegate: ListenableFuture<*>) {
    @Suppress("UNCHECKED_CAST")
    (timeoutFuture as TimeoutFuture<Any?>).setFuture(delegate as ListenableFuture<Any?>)
}

/** A TimeoutFuture fails with its timeout exception, carrying the message. */
fun setTimeoutException(timeoutFuture: Any, message: String) {
    (timeoutFuture as TimeoutFuture<*>).setException(TimeoutFutureException(message))
}

/** Marks the current thread as the Crashlytics background worker's executor thread. */
fun markExecutorThread(worker: CrashlyticsBackgroundWorker) {
    worker.isExecutorThread.set(true)
}
