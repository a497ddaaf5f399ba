/*
 * Creates a new FilterStateStore on every invocation; no instance is cached or shared.
 */
package app.favorites.ui

import filters.FilterStateStore
import kotlin.jvm.internal.Lambda

object ViewModelFactoryLambda : Lambda<FilterStateStore>(0), () -> FilterStateStore {

    override fun invoke(): FilterStateStore {
        return FilterStateStore()
    }
}
