/*
 * Singleton factory returning a new FilterStateStore on every invocation.
 */
package app.browse.filter

import r5.FilterStateStore

object ProviderFactoryLambda : () -> FilterStateStore {
    override fun invoke() = FilterStateStore()
}
