package app.browse

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welvibex.android.viewmodel.browse.SourceBrowseViewModel

/**
 * Makes the view model of one source's catalogue for [SourcesFragment]; its movie and show pages
 * share it through the fragment. The source id is read when the view model is first asked for,
 * after onCreate has taken it from the arguments.
 */
class SourcesViewModelFactoryProducer(private val fragment: SourcesFragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SourceBrowseViewModel(fragment.sourceId) as T
    }
}
