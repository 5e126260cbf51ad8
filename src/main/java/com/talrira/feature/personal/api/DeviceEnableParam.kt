/*
 * Serializable parameter carrying a device id and a nullable enable flag.
 */
package com.talrira.feature.personal.api

import java.io.Serializable

class DeviceEnableParam : Serializable {
    var deviceId: String? = null

    var isEnable: Boolean? = null
}
