/*
 * Picks the view model factory for a lazily resolved owner: the owner's default factory when it
 * provides one, otherwise the given fragment's own default factory.
 */
package app.browse.filter

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactoryProvider(val fragment: Fragment, val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerLazy.value
        val factory = owner as? HasDefaultViewModelProviderFactory
        if (factory != null) {
            val defaultViewModelProviderFactory = factory.defaultViewModelProviderFactory
            if (defaultViewModelProviderFactory != null) {
                return defaultViewModelProviderFactory
            }
        }
        // Reached when the owner has no default factory, so the fragment's own factory builds the
        // view model.
        val defaultViewModelProviderFactory2 = fragment.defaultViewModelProviderFactory
        return defaultViewModelProviderFactory2
    }
}
