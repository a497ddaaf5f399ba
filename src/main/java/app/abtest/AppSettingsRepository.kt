package app.abtest

import com.welvibex.android.model.configuration.ABTestSettings

/**
 * The app's A/B test settings, loaded once and then kept (ABTestSettingsRepository).
 */
interface AppSettingsRepository {
    /**
     * onLock is called when the caller has to wait for a load.
     */
    suspend fun loadSettings(onLock: (() -> Unit)?): ABTestSettings
}
