/*
 * Hands out a new NewInstanceFactory, aliased FilterStateStore, on every call, for ViewModels with
 * no-argument constructors.
 */
package app.intro

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory as FilterStateStore

object ViewModelFactoryProducer : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = FilterStateStore()
}
