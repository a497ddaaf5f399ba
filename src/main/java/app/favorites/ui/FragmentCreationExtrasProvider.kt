package app.favorites.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/*
 * Supplies the default CreationExtras of the lazily resolved ViewModelStoreOwner,
 * or empty extras when it has no default factory.
 */
internal class FragmentCreationExtrasProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // Reading owner.value resolves the lazy owner on the first call, not when this provider is
        // built.
        val storeOwner = owner.value
        val defaultFactory: HasDefaultViewModelProviderFactory?
        defaultFactory = if (storeOwner is HasDefaultViewModelProviderFactory) {
            storeOwner as HasDefaultViewModelProviderFactory
        } else {
            null
        }
        // A null from getDefaultViewModelCreationExtras also falls back to the empty extras.
        val extras = defaultFactory?.getDefaultViewModelCreationExtras()
        return extras ?: CreationExtras.Empty
    }
}
