package app.coroutine2

import app.lib.call.ResultWrapper
import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import com.welvibex.android.api.configuration.DevicesResponse
import com.welvibex.android.model.configuration.Devices

class DevicesFetcher : DevicesSource {
  override suspend fun fetchDevices(): Devices {
    var response:ResultWrapper
    var t1 = System.currentTimeMillis()
    response = Application.instance.api.getDevices()
    q_2.k(t1, response, false, null)
    // Throws if the response carries no secondary payload, it is not a DevicesResponse, or devices
    // is null.
    return (response.secondary!! as DevicesResponse).devices!!
  }
}
