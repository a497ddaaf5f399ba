/*
 * Supplies a new ViewModelProvider.NewInstanceFactory on every invocation.
 */
package app.intro

import androidx.lifecycle.ViewModelProvider.NewInstanceFactory as FilterStateStore

object StateHolderFactory : Function0<FilterStateStore> {
    override fun invoke() = FilterStateStore()
}
