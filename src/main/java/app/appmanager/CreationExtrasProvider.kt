/*
 * Supplies view model creation extras from a lazily resolved owner, or empty extras when that
 * owner has no default factory.
 */
package app.appmanager

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val lazyOwner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {

  override fun invoke(): CreationExtras {
    // Reading the value resolves the lazy owner on the first call, not at construction.
    val ownerProducer = lazyOwner.value
    val factory = if (ownerProducer is HasDefaultViewModelProviderFactory) ownerProducer else null
    return factory?.defaultViewModelCreationExtras ?: CreationExtras.Empty
  }
}
