package app.preferences

import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import com.welvibex.android.model.configuration.ABTestSettings

/**
 * Fetches the app's A/B test settings from the server (app/settings).
 */
class AppSettingsSource {

    suspend fun load(): ABTestSettings {
        // Taken before the request so q_2.k gets the time the request started.
        val start = System.currentTimeMillis()
        val result = Application.instance.api.getAppSettings()
        q_2.k(start, result, false, "/app/settings")
        return result.body()!!.settings!!
    }
}
