/*
 * Each call builds a new NewInstanceFactory, imported here under the alias FilterStateStore.
 */
package app.intro

import androidx.lifecycle.ViewModelProvider.NewInstanceFactory as FilterStateStore

object DefaultSearchFactory : ()->FilterStateStore {

    override fun invoke(): FilterStateStore =
        FilterStateStore()
}
