package app.norsabex.save

import com.welvibex.android.viewmodel.intro.NorsaBexViewModel
import app.settings.SettingsRepository2

class LoadSettingsJob(private val norsaBexViewModel: NorsaBexViewModel,
                      private val settingsMap: HashMap<String, Any?>?) {

    /**
     * A null settings map is passed through unchanged to loadSettings.
     */
    suspend fun run() {
        (norsaBexViewModel.settingsRepository as SettingsRepository2).settingsSource.loadSettings(settingsMap)
    }
}
