/*
 * Returns the view model store of a lazily resolved owner, resolving that owner on first
 * invocation.
 */
package app.appmanager

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LazyViewModelStoreProvider(
  private val lazyOwner: Lazy<ViewModelStoreOwner>,
  private val kind: Int
) : () -> ViewModelStore {

  override fun invoke(): ViewModelStore {
    return lazyOwner.value.viewModelStore
  }
}
