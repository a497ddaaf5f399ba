package app.favorites.ui

import app.favorites.state.FilterStateStore

/*
 * Creates a new FilterStateStore on each call.
 */
internal object ResultFactory : () -> FilterStateStore {
    /**
     * Nothing is cached between calls, so callers never share a store.
     */
    override fun invoke(): FilterStateStore = FilterStateStore()
}
