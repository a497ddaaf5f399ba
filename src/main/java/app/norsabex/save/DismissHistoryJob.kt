/*
 * Removes the dismissed item's history entry through the view model's history repository.
 */
package app.norsabex.save

import com.welvibex.android.model.intro.NorsaBexData
import com.welvibex.android.viewmodel.intro.NorsaBexViewModel
import app.browse.history.UserHistoryRepository2

class DismissHistoryJob(private val norsaBexViewModel: NorsaBexViewModel,
                        private val norsaBexData: NorsaBexData) {

    /**
     * Throws if historyItemDismiss is null or the repository is not UserHistoryRepository2.
     */
    suspend fun run() {
        (norsaBexViewModel.userHistoryRepository as UserHistoryRepository2).removeHistoryItem(norsaBexData.historyItemDismiss!!.entityId)
    }

}
