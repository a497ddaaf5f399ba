/*
 * Loads settings from the view model's settings repository, then passes them with the data's app
 * list to syncMySources on the apps repository.
 */
package app.norsabex.save

import com.welvibex.android.model.configuration.ABTestSettings
import com.welvibex.android.model.intro.NorsaBexData
import com.welvibex.android.viewmodel.intro.NorsaBexViewModel
import app.abtest.ABTestSettingsRepository
import app.data.apps.AppsRepository2

class SyncAppsJob(private val norsaBexViewModel: NorsaBexViewModel,
                       private val norsaBexData: NorsaBexData) {

    /**
     * apps must be non-null, and it is checked only after the settings load has already run.
     */
    suspend fun run() {
        // Settings are loaded with a null input.
        val settings = (norsaBexViewModel.appSettingsRepository as ABTestSettingsRepository)
                .loadSettings(null)
        (norsaBexViewModel.appsRepository as AppsRepository2).syncMySources(settings, norsaBexData.apps!!)
    }

}
