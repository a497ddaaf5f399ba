/*
 * Builds the CreationExtras for creating a ViewModel from the default extras of a store owner that
 * is resolved lazily, only when invoked.
 */
package app.intro

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtrasProvider(private val fragment: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val ownerProducer = fragment.value
        val owner = ownerProducer as? HasDefaultViewModelProviderFactory
        // An owner that is not a HasDefaultViewModelProviderFactory gets CreationExtras.Empty
        // rather than a cast failure.
        return owner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
