package app.appmanager

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's view model store for kinds 12 and 14, the fragment itself otherwise.
 */
class ActivityStoreProvider(private val fragment: Fragment, private val kind: Int) : () -> Any {

  override fun invoke(): Any {
    return when (kind) {
      // Kinds 12 and 14 use the activity's store, shared across its fragments. requireActivity
      // throws when detached.
      12, 14 -> activityStore()
      else -> fragment
    }
  }

  fun activityStore(): ViewModelStore {
    return fragment.requireActivity().viewModelStore
  }
}
