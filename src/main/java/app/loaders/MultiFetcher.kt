/*
 * Combines several DataFetchers into one that tries them in order until one produces data. It
 * registers itself as the callback of the current fetcher. Non-null data goes straight to the
 * outer callback, while null data or a failure advances currentIndex and restarts loadData on the
 * next fetcher. Exceptions are gathered in a list taken from the pool and reported when the last
 * fetcher fails. cleanup returns that list to the pool and cleans up every fetcher.
 */
package app.loaders

import androidx.core.util.Pools
import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import java.util.ArrayList

class MultiFetcher(
    fetchers: ArrayList<DataFetcher<Any>>,
    val pool: Pools.Pool<MutableList<Throwable>>
) : DataFetcher<Any>, DataFetcher.DataCallback<Any> {

    val fetchers: List<DataFetcher<Any>>
    var currentIndex: Int
    var priority: Priority? = null
    var callback: DataFetcher.DataCallback<Any>? = null
    var exceptions: MutableList<Throwable>? = null
    /**
     * Set by cancel and never reset, so a cancelled instance starts no further attempts.
     */
    var isCancelled = false

    init {
        if (fetchers.isEmpty()) {
            throw IllegalArgumentException("Must not be empty.")
        }
        this.fetchers = fetchers
        currentIndex = 0
    }

    override fun getDataClass(): Class<Any> {
        // Data class and source always come from the first fetcher, whichever fetcher ends up
        // delivering the data.
        return fetchers[0].dataClass
    }

    override fun getDataSource(): DataSource {
        return fetchers[0].dataSource
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Any>) {
        this.priority = priority
        @Suppress("UNCHECKED_CAST")
        this.callback = callback as DataFetcher.DataCallback<Any>
        exceptions = pool.acquire()
        fetchers[currentIndex].loadData(priority, this)

        // Rechecks cancellation after starting, so a cancel that arrives while the fetcher is
        // starting is passed on to every fetcher.
        if (isCancelled) {
            cancel()
        }
    }

    override fun cleanup() {
        if (exceptions != null) {
            pool.release(exceptions!!)
        }
        exceptions = null

        for (fetcher in fetchers) {
            fetcher.cleanup()
        }
    }

    override fun cancel() {
        isCancelled = true
        for (fetcher in fetchers) {
            fetcher.cancel()
        }
    }

    private fun tryNextFetcher() {
        if (isCancelled) {
            // Avoid doing any additional work.
            return
        }

        if (currentIndex < fetchers.size - 1) {
            currentIndex++
            loadData(priority!!, callback!!)
        } else {
            // Reports a copy of the exceptions list, so releasing the pooled list in cleanup does
            // not alter what the callback received.
            callback!!.onLoadFailed(GlideException("Fetch failed", ArrayList(exceptions!!)))
        }
    }

    override fun onDataReady(data: Any?) {
        if (data != null) {
            callback!!.onDataReady(data)
        } else {
            tryNextFetcher()
        }
    }

    override fun onLoadFailed(e: Exception) {
        exceptions!!.add(e)
        tryNextFetcher()
    }
}
