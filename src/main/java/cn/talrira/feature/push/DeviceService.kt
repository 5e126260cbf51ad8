/*
 * Turns a callback-based device registration from BusinessContext into a suspending call that
 * returns when the callback reports success and throws when it reports an error.
 */
package cn.talrira.feature.push

import android.util.Log
import com.talrira.business.BusinessContext
import com.talrira.common.ICallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class DeviceService : IDeviceService {
    companion object {
        private const val TAG = "DeviceService"
    }

    override suspend fun registerDeviceAsync(type: String?, regId: String?) =
        suspendCancellableCoroutine<Unit> { continuation ->
            Log.i(TAG, "registerDeviceAsync type=$type,regId=$regId")
            try {
                // Keys pushType and pushToken carry both arguments as given, null included, and
                // the map goes to registerDevice as a String-to-String map.
                val params = HashMap<String, Any?>()
                params["pushType"] = type
                params["pushToken"] = regId
                // When getDevice() returns null, no callback can be registered, so the coroutine
                // fails at once.
                if (BusinessContext.getDevice() == null) {
                    continuation.resumeWithException(Exception("Device provider unavailable"))
                    return@suspendCancellableCoroutine
                }
                BusinessContext.getDevice()?.registerDevice(params as HashMap<String, String>, object :ICallback<String>(String::class.java){
                    override fun onSuccess(data: String) {
                        super.onSuccess(data)
                        continuation.resume(Unit) {}
                    }

                    // Both onError overloads make the suspending call throw; the no-argument form
                    // uses the message Unknown, and a null errMsg becomes the text null.
                    override fun onError() {
                        continuation.resumeWithException(Exception("Unknown"))
                    }

                    override fun onError(errMsg: String?) {
                        continuation.resumeWithException(Exception(errMsg.toString()))
                    }
                })
            }catch (e: Exception) {
                // Anything thrown while building or sending the request reaches the caller as the
                // coroutine's failure.
                continuation.resumeWithException(e)
            }
        }

}
