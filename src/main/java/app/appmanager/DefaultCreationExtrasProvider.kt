package app.appmanager

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/** Supplies the default [CreationExtras] of the lazily resolved owner, or empty extras. */
class DefaultCreationExtrasProvider(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : Lambda<Any>(0), () -> Any {
    /**
     * The owner is resolved on each call; owners without a default factory yield
     * CreationExtras.Empty.
     */
    override fun invoke() = (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
