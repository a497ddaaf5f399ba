package settings.abtest

import app.coroutine2.DevicesSource
import app.devices.DevicesCache
import app.devices.DevicesLoadJob
import app.devices.DevicesSaveJob
import com.welvibex.android.model.configuration.ABTestSettings
import com.welvibex.android.model.configuration.Devices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The device list for the version the A/B test settings name: kept in memory, then in its cache
 * file (DevicesLoadJob/DevicesSaveJob), else fetched from devicesSource and stored.
 */
class DevicesRepository(
    private val devicesSource: DevicesSource,
    private val devicesCache: DevicesCache
) {
    private val mutex = Mutex()
    private var devices: Devices? = null

    /**
     * listener is called before a fetch from the server, or when the caller has to wait for
     * another load.
     */
    suspend fun loadDevices(settings: ABTestSettings, listener: (() -> Unit)?): Devices {
        if (!mutex.tryLock()) {
            listener?.invoke()
            mutex.withLock { return readDevices(settings.devicesVerLong, null) }
        }
        try {
            return readDevices(settings.devicesVerLong, listener)
        } finally {
            mutex.unlock()
        }
    }

    private suspend fun readDevices(version: Long, listener: (() -> Unit)?): Devices {
        devices?.let { if (it.version == version) return it }
        val cached = withContext(Dispatchers.IO) {
            DevicesLoadJob(devicesCache, version, null).invokeSuspend(Unit) as Devices?
        }
        if (cached != null) {
            devices = cached
            return cached
        }
        listener?.invoke()
        val fetched = devicesSource.fetchDevices()
        fetched.version = version
        withContext(Dispatchers.IO) {
            DevicesSaveJob(devicesCache, fetched, null).invokeSuspend(Unit)
        }
        devices = fetched
        return fetched
    }
}
