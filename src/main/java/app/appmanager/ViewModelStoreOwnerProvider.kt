package app.appmanager

import androidx.lifecycle.ViewModelStoreOwner
import scope.filter.a_2

/**
 * Produces a value from [producer]: the view model store owner for kinds 0 to 18,
 * the unwrapped value for kind 19 and the converted iterable otherwise.
 */
class ViewModelStoreOwnerProvider(private val producer: () -> Any?, private val kind: Int) : () -> Any? {

  /**
   * The producer runs on every call and nothing is cached. Kinds 0 to 18 throw if the value is not
   * an owner.
   */
  override fun invoke(): Any? {
    return when (kind) {
      in 0..18 -> owner()
      19 -> {
        val value = producer()
        // Values that are not a_2 pass through unchanged.
        if (value is a_2) value.h() else value
      }
      else -> (producer() as Iterable<*>).toList()
    }
  }

  fun owner(): ViewModelStoreOwner {
    return producer() as ViewModelStoreOwner
  }
}
