/*
 * Supplies creation extras for a view model lookup: it returns the owner's default extras when the
 * owner provides a default factory, or `CreationExtras.Empty` otherwise.
 */
package app.intro

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class DefaultViewModelExtras(private val ownerLazy: Lazy<ViewModelStoreOwner>) :
    Lambda<CreationExtras>(0), Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // The lazy owner is resolved here, on each call, not when this object is built.
        val owner = ownerLazy.value
        val result = owner as? HasDefaultViewModelProviderFactory
        val extras: CreationExtras? = result?.defaultViewModelCreationExtras
        return extras ?: CreationExtras.Empty
    }
}
