package app.abtest

import com.welvibex.android.model.configuration.ABTestSettings
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.preferences.AppSettingsSource
import app.config.DataManager

/**
 * Simple A/B Testing implementation that caches A/B test settings in DataManager.
 */
class ABTestSettingsRepository(
    private val settingsSource: AppSettingsSource
) : AppSettingsRepository {

    // Ensures only one load at a time; the result is cached in DataManager for later calls to loadSettings.
    private val mutex = Mutex()

    override suspend fun loadSettings(onLock: (() -> Unit)?): ABTestSettings =
        if (mutex.tryLock()) {
            try {
                readCachedSettings(onLock)
            }
            finally {
                mutex.unlock()
            }
        }
        else {
            // Another load holds the lock, so the caller is notified before waiting. Afterwards
            // that load's cached result is reused, or the source loads again if it stored nothing.
            onLock?.invoke()
            mutex.withLock { readCachedSettings(null) }
        }

    suspend fun readCachedSettings(onLock: (() -> Unit)?): ABTestSettings {
        DataManager.getInstance().abTestSettings?.let { return it }

        // onLock fires only on a cache miss, just before the source load.
        onLock?.invoke()

        return settingsSource.load().also {
            DataManager.getInstance().abTestSettings = it
        }
    }
}
