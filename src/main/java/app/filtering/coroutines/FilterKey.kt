package app.filtering.coroutines

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welvibex.android.viewmodel.filtering.FilteringViewModel

/**
 * Makes the filter screen's view model for one filter group; the filter settings and filter
 * history pages share it through their parent.
 */
class FilterKey(private val filterGroupName: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FilteringViewModel(filterGroupName) as T
}
