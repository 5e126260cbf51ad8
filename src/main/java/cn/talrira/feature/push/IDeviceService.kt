/*
 * Declares the suspending push-device registration that PushManager resolves through Hilt.
 */
package cn.talrira.feature.push

interface IDeviceService {
    suspend fun registerDeviceAsync(type: String?, regId: String?)
}
