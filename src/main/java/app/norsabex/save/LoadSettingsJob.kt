/*
 * Passes the caller's settings map to the settings source's getRemoteData and discards any result
 * that call returns.
 */
package app.norsabex.save

import com.welvibex.android.viewmodel.intro.NorsaBexViewModel
import app.settings.SettingsRepository2

class LoadSettingsJob(private val norsaBexViewModel: NorsaBexViewModel,
                      private val settingsMap: HashMap<String, String>) {

    suspend fun run() {
        (norsaBexViewModel.settingsRepository as SettingsRepository2).settingsSource.getRemoteData(settingsMap)
    }
}
