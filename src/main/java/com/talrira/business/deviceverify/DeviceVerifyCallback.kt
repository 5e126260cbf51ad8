/*
 * Result callback for device verification, receiving either a verified entity or an error message.
 */
package com.talrira.business.deviceverify

interface DeviceVerifyCallback {
    fun onSuccess(verifyDeviceEntity: VerifyDeviceEntity)
    fun onFail(errMsg: String)
}
