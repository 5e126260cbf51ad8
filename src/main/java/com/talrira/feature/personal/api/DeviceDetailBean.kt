package com.talrira.feature.personal.api

import java.io.Serializable

/**
 * Details of one bound device, as returned by the device detail query.
 */
class DeviceDetailBean : Serializable {

    var deviceId: String? = null

    var modelName: String? = null

    var productName: String? = null

    /**
     * DEVICE_ENABLE while the device may log in; any other value means it is disabled.
     */
    var status: String? = null

    var lost: Boolean = false

    var lastLoginedDate: String? = null

    var lastBindLocation: String? = null

    companion object {
        const val DEVICE_ENABLE = "ENABLE"
    }
}
