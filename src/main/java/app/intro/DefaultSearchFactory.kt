package app.intro

import filters.FilterStateStore

object DefaultSearchFactory : ()->FilterStateStore {

    /**
     * Each call builds a new FilterStateStore; no instance is shared.
     */
    override fun invoke(): FilterStateStore =
        FilterStateStore()
}
