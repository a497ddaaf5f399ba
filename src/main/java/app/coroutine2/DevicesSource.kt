package app.coroutine2

import com.welvibex.android.model.configuration.Devices

/**
 * Where the device list comes from (DevicesFetcher, over the API).
 */
interface DevicesSource {
    suspend fun fetchDevices(): Devices
}
