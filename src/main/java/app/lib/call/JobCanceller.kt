package app.lib.call

/** Cancels the wrapped call whenever invoked.
 * */
class JobCanceller(private val job: ApiCall<*>) : (Throwable) -> Unit {
    /**
     * The cause is ignored, so any completion reason cancels the call.
     */
    override fun invoke(cause: Throwable) {
        job.cancel()
    }
}
