/*
 * Sends a settings map to one of two API endpoints, email settings or push settings, and passes
 * the call's start time and response to q_2.k.
 */
package app.coroutine3

import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import java.util.HashMap

class RefreshTasks {

    suspend fun getRemoteData(map: HashMap<String, String>) {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.updateEmailSettings(map)
        q_2.k(startTime, response, true, null)
    }

    suspend fun getLocalData(map: HashMap<String, String>) {
        val startTime = System.currentTimeMillis()
        val response = Application.instance.api.updatePushSettings(map)
        q_2.k(startTime, response, true, null)
    }
}
