package app.coroutine2

import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import com.welvibex.android.api.configuration.DevicesResponse
import com.welvibex.android.model.configuration.Devices
import retrofit2.Response

class DevicesFetcher : DevicesSource {
  override suspend fun fetchDevices(): Devices {
    var response: Response<DevicesResponse>
    var t1 = System.currentTimeMillis()
    response = Application.instance.api.getDevices()
    q_2.k(t1, response, false, null)
    // Throws if the response carries no body, it is not a DevicesResponse, or devices
    // is null.
    return (response.body()!! as DevicesResponse).devices!!
  }
}
