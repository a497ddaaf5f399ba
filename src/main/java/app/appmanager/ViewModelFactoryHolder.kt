package app.appmanager

import callbacks.Producer
import filters.FilterStateStore
import kotlin.jvm.internal.Lambda

/** Creates a new [FilterStateStore] each time it is invoked. */
object ViewModelFactoryHolder : Lambda<Any>(0), Producer {
    /**
     * No instance is shared: every call returns a new store.
     */
    override fun invoke() = FilterStateStore()
}
